package selvoza.arcadegamewallpaper;

import selvoza.core.data.JData;
import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.particle.JEmitter;
import selvoza.core.time.JTimer;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

public class ArkanoidGame extends JRoom {

    static final int WIDTH = 480;
    static final int HEIGHT = 460;

    static final float SPEED = 6; // velocità della palla
    static final float SENSIVITY = 3.9F; // sensibilità accelerometro
    static final float RESET_TIME = 2.5F; // tempo in secondi prima di resettare il livello
    static final float MAX_SPEED = 9.5F; // velocità massima della barra (e limite della sensibilità)

    JObj bar, ball;
    int blocksCount;
    float ax = 0, fc;
    EmitterCocci em;
    PImage light;
    PImage squareSprite;
    PImage neonSprite;
    PFont font;
    JTimer resetTimer = new JTimer(); // permette di aspettare un tempo prima di resettare il livello
    private int wins;
    JData gameData;

    public ArkanoidGame(PApplet sketch) {
        super(WIDTH, HEIGHT, sketch);
    }

    @Override
    public void setup() {
        gameData = new JData(getParent(), "data");
        wins = gameData.flashLoad("arkanoid_wins").getInt();
        font = getParent().createFont("font.ttf", 32);

        setPrecision(5);

        em = new EmitterCocci(this);

        enableLoading();
    }

    public String getInternalStoragePath() {
        return getParent().getContext().getFilesDir().getAbsolutePath();
    }

    @Override
    public void loading() {
        loadAssets();
        init();
    }

    @Override
    public void loadingGraphics() {
        getParent().background(0);
        getParent().textSize(30);
        getParent().textFont(font);
        getParent().textAlign(PConstants.CENTER, PConstants.CENTER);
        getParent().text("Loading...", WIDTH / 2f, HEIGHT / 2f);
    }

    private void init() { // crea la barra, la palla e i blocchi
        close(); // rimuove tutti i JObj della room

        createBar();
        createBall();
        createBlocks();

    }

    @Override
    public void graphics() {
        gameOverScreen();

    }

    private void loadAssets() {
        if (light == null)
            light = getParent().loadImage("sprite.png");
        if (squareSprite == null)
            squareSprite = getParent().loadImage("square_sprite.png");
        if (neonSprite == null)
            neonSprite = getParent().loadImage("neon.png");
    }

    @Override
    public void stepScript() {

        // At 30 fps fc grows by 2 per frame, so the block shimmer keeps the same pace as at 60
        // fps. It wraps at one shimmer period, so it stays small enough to keep growing.
        fc = (fc + 60f / getParent().frameRate) % (PApplet.TWO_PI / 0.075f); // framecount sempre a 60

        //mantiene la velocità costante
        if (ball.getSpeed() <= SPEED - 0.2F || ball.getSpeed() >= SPEED + 0.2F) ball.setSpeed(SPEED);

        // This is the negative sign of ax, so the bar moves against the tilt sign. The zero check
        // avoids dividing by zero.
        float vx = ax != 0 ? -PApplet.abs(ax) / ax : 0; // mantiene la direzione in base alla gravità

        // For example, ax = 1.5 gives speed 5.85, and ax = 3 gives 11.7, capped to 9.5.
        bar.setSpeedX(vx * PApplet.min(PApplet.abs(ax) * SENSIVITY, MAX_SPEED)); // moltiplica la velocità in base all'inclinazione e limita il valore a MAX_SPEED (9.5F)

        limitX(); // limita il movimento della barra ai bordi dello schermo

        if (ball.getY() > bar.getY() && !gameOver) { // controlla se la palla è sotto la barra
            // The decrement is scaled by 60/frameRate, so the bar loses 21 px per second at any
            // frame rate. From 140 it drops below 30 in about 5.2 s.
            bar.setWidth(bar.getWidth() - 60f / getParent().frameRate * 0.35F); // riduce la larghezza della barra con un certo tasso di decremento

            // cambia colore alla barra quando si riduce
            setStyle(bar, 0xffff0a64); // colore rosso
            bar.setColor(bar.getStroke());

        } else {
            setStyle(bar, 0xff0aff64); // colore verde
            bar.setColor(bar.getStroke());
        }

        // se la direzione della palla è quasi orizzontale o verticale
        vec.set(ball.getSpeedX(), ball.getSpeedY());
        // |sin| <= 0.1 means within about 5.7 degrees of horizontal, and |cos| <= 0.1 the same
        // near vertical. The new random angle can be flat again, and it is checked again on the
        // next step.
        if (PApplet.abs(PApplet.sin(vec.heading())) <= 0.1F || PApplet.abs(PApplet.cos(vec.heading())) <= 0.1F)
            randomBallSpeed(); // cambia la direzione della palla in modo casuale

        // controlla se la larghezza della barra è minore di 30, se i blocchi sono finiti o se la palla è uscita ai lati
        if (!gameOver && (bar.getWidth() < 30 || blocksCount <= 0 || (ball.getX() < 0 || ball.getX() > ball.getRoom().getWidth()))) {
            // The !gameOver guard makes this branch run once per round, so the timer is not
            // restarted every frame and a win is not counted twice.
            gameOver = true; // game over

            // Only clearing the blocks counts as a win. If the blocks run out on the same step as
            // a loss condition, it still counts as a win.
            if (blocksCount <= 0) win();

            resetTimer.restart(RESET_TIME); // aspetta RESET_TIME secondi prima di resettare il livello
        }

        resetManager();
    }

    private void win() {
        win = true;
        wins++;
        // Wrapping at 10000 keeps the "Total wins" text to at most four digits.
        if(wins == 10000) wins = 0;
        // This is saved right away under the same key read in setup, so the count survives a
        // restart.
        gameData.flashSave("arkanoid_wins", wins);
    }

    PVector vec = new PVector();

    // cambia la direzione della palla in modo casuale
    private void randomBallSpeed() {
        float randomAngle = getParent().random(0, PConstants.TWO_PI);

        ball.setSpeed(SPEED); // imposta la velocità a SPEED
        ball.setSpeedAngle(randomAngle);
    }

    private void limitX() { // limita il movimento della barra ai bordi dello schermo
        // x is the bar centre. With width 480 and a bar of 140, x is kept within 70 to 410.
        float  w = getWidth(), b2 = bar.getWidth() / 2;

        if (bar.getX() + b2 > w)
            bar.setX(w - b2);
        if (bar.getX() - b2 < 0)
            bar.setX(0 + b2);
    }

    public void resetManager() {
        if (resetTimer.getProgress() == 1) {
            resetTimer.reset();
            reset();
        }
    }

    public synchronized void reset() { // fa il reset del gioco
        clear(); // rimuove gli oggetti attualmente esistenti

        // Flags are cleared before init, otherwise the new objects would see gameOver and fade out
        // at once.
        gameOver = false;
        win = false;
        init(); // crea la barra, la palla e i blocchi
    }

    public class WallpaperObj extends JObj {

        static final float DURATION = 0.5F;

        public WallpaperObj(float width, float height, JRoom room) {
            super(width, height, room);
        }

        @Override
        public void setup() {
            setAlpha(0);
            alphaFade(255, DURATION);
        }

        @Override
        public void stepScript() {
            // Waits for any fade-in to end, then starts the fade-out only once.
            if (gameOver && !isAlphaFading()) {
                alphaFade(DURATION);
                autoRemove(DURATION);
            }
        }
    }

    // crea la barra
    private void createBar() {

        bar = new WallpaperObj(140, 20, this) {
            @Override
            public void graphics() {
                getParent().fill(getColor(), getCurrentAlpha());
                getParent().stroke(getColor(), getCurrentAlpha());
                getParent().rect(0, 0, getWidth(), getHeight(), getCornerRadius());
            }
        };

        bar.move(200f, HEIGHT - 60f)
                .setStatic(true)
                .setPhysics(true);

        setStyle(bar, 0xff0aff64);
    }

    // crea la palla
    private void createBall() {
        ball = new WallpaperObj(15, 15, this) {

            @Override
            public void graphics() {
                // The glow sprite is drawn at four times the ball size before the ball itself.
                getParent().image(light, 0, 0, getWidth() * 4, getHeight() * 4);

                setStroke(getParent().color(getColor(), getCurrentAlpha()));
                getParent().stroke(getColor(), getCurrentAlpha());
                getParent().fill(getColor(), getCurrentAlpha());
                getParent().ellipse(0, 0, getWidth(), getHeight());
            }

            @Override
            public void finalize() {

            }
        };

        // Zero friction and full bounce keep the ball's energy. stepScript also forces the speed
        // back to SPEED.
        ball.move(200f, 300f)
                .setShape(31)
                .setRotatable(true)
                .setFriction(0)
                .setSurfaceFriction(0)
                .setBounce(1);

        ball.setPhysics(true);
        ball.setColor(0xffffffff);
        ball.noStroke();

        ball.set("Palla");

        randomBallSpeed();
    }

    // crea tutti i blocchi
    private void createBlocks() {
        // The count starts at zero here and is raised in each block's setup, so it only includes
        // blocks whose setup has run.
        blocksCount = 0;

        // The grid is 11 columns (j) by 5 rows (i), 55 blocks in all, spanning x 65 to 415 and y
        // 55 to 195.
        for (int j = 0; j < 11; j++) {
            for (int i = 0; i < 5; i++) {
                int blockIndexI = i * 10;
                int blockIndexJ = j * 10;

                JObj b = new WallpaperObj(35, 35, this) {

                    @Override
                    public void setup() {
                        super.setup();
                        blocksCount++;
                    }

                    @Override
                    public void graphics() {
                        // The sine maps brightness into 0.7 to 1.0 of the block colour. One cycle
                        // is about 84 fc units, roughly 1.4 s. Blocks with the same i + j share a
                        // phase.
                        getParent().tint(PApplet.lerpColor(0xff000000, getColor(), ((float) Math.sin((fc + blockIndexJ + blockIndexI) * 0.075f) + 1) * 0.15f + 0.7f, 1), getCurrentAlpha());

                        getParent().image(neonSprite, 0, 0, getWidth(), getHeight());
                    }


                    @Override
                    public void stepScript() {
                        super.stepScript();

                        // The first touch only switches physics on, and the block is removed on a
                        // later step while the ball still or again touches it. No block is removed
                        // once the round is over.
                        boolean contact = isTouching(ball);

                        if (contact && isPhysicsUsed() && !gameOver) {
                            remove();
                            blocksCount--;

                            creaCocci(getX(), getY(), getColor());
                        }
                        if (contact && !isPhysicsUsed()) setPhysics(true);

                    }
                }.setSurfaceFriction(0)
                        .move((j * 35) + 65, (i * 35) + 55)
                        .setStatic(true)
                        .setPhysics(false)
                        .setVisible(true)
                        .setActive(true);

                b.setSprite(neonSprite);

                b.set("Block");

                // colore in base alla riga
                switch (i) {
                    case 0:
                        b.setColor(0xffdddddd);
                        break;
                    case 1:
                        b.setColor(0xffc80000);
                        break;
                    case 2:
                        b.setColor(0xffffff00);
                        break;
                    case 3:
                        b.setColor(0xff50c8ff);
                        break;
                    case 4:
                        b.setColor(0xfffa01fa);
                        break;
                    default:
                        b.setColor(0xff0aff64);
                        break;
                }
            }
        }
    }

    // imposta lo stroke uguale al fill e sistema la larghezza del bordo
    public void setStyle(JObj obj, int c) {
        obj.setColor(c);
        obj.setStroke(c);
        obj.setCornerRadius(5);
        obj.setStrokeWeight(5);
    }

    boolean win;

    // quando gameOver è vero visualizza l'esito della partita e il numero di vittorie
    public void gameOverScreen() {
        getParent().textFont(font);

        if (gameOver) {
            getParent().textSize(60);
            getParent().translate(getWidth() / 2f, getHeight() / 2f - 100);
            getParent().textAlign(PConstants.CENTER, PConstants.CENTER);
            if (win) {
                getParent().fill(0xff0aff64);
                getParent().text("You Win", 0, 0);
            } else {
                getParent().fill(0xffff0a64);
                getParent().text("You loose", 0, 0);
            }
            getParent().textSize(40);
            getParent().text("Total wins: " + wins, 0, 55);
        }
    }

    // crea i quadratini colorati
    public void creaCocci(float x, float y, int c) {
        // The count scales with frame rate: 10 squares at 60 fps, 5 at 30, none near 0.
        for (int i = 0; i < PApplet.map(getParent().frameRate, 0, 60, 0, 10); i++) {
            try {
                JObj p = em.emit(x, y);
                if (p != null) p.setColor(c);
            } catch (Exception e) {
                // Any failure while emitting prints the trace and ends the sketch.
                e.printStackTrace();
                getParent().exit();
            }
        }
    }

    public void setAccelerometerX(float ax) {
        // Dead zone: readings under 0.14 in size count as level, so the bar stays still.
        this.ax = PApplet.abs(ax) < 0.14F ? 0 : ax;
    }

    boolean gameOver;

    @Override
    public void mousePressed() {

    }

    class EmitterCocci extends JEmitter {
        EmitterCocci(JRoom room) {
            super(room, 256);
        }

        @Override
        public JObj createParticle() {
            // Each square gets a random side between 12 and 20.
            float a = getParent().random(12, 20);
            return new JObj(a, a, getRoom()) {
                @Override
                public void setup() {
                    super.setup();
                    noStroke();
                }

                @Override
                public void graphics() {
                    getParent().tint(getColor(), getCurrentAlpha());
                    getParent().image(squareSprite, 0, 0, getWidth(), getHeight());
                }
            };
        }

        @Override
        public void resetParticle(JObj p) {
            p.setAlpha(255);

            // Each square lives 2 s, and its alpha fades over the same 2 s.
            p.autoRemove(2);

            p.setSpeed(getParent().random(-8, 8), getParent().random(-8, 8));

            p.alphaFade(2);
        }
    }
}
