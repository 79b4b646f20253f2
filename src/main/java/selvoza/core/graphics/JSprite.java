/*
 * Loads the frames of a 2D animation by cutting a sprite sheet into a row-major list of PImages,
 * then plays them on a Processing canvas with optional timed effects. Each draw call first runs
 * the effect managers (expansion, rotation, alpha fade, color fade) and applies rotation and tint
 * to the canvas. It then advances a fractional animationOffset from frameIn toward frameEnd and
 * draws the chosen frame centred on position. All five JTimers run at frequency times
 * roomFrequency, so that product speeds up or slows down every effect and the frame stepping
 * together. Each fade interpolates from a committed value (alpha, colorTint, oWidth/oHeight)
 * toward a target and commits the value it reached when it stops; static helpers pack numbered
 * image files into one sheet.
 */
package selvoza.core.graphics;

import selvoza.core.support.JVector;
import selvoza.core.time.JTimer;
import selvoza.core.variable.JVar;

import java.util.ArrayList;
import java.util.Collections;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PImage;

public class JSprite extends JVar implements JConstants ,JDrawable,JColor {

  /**
   * Set by setParent to the parent's main graphics; every draw, tint, rotate and flip call goes to
   * this renderer.
   */
  private PGraphics canvas;
  /**
   * colorTint is the committed tint and oTint the value restored by resetColor. currentColor holds
   * the interpolated color during a fade, and newColor is the fade target.
   */
  private int colorTint,oTint,currentColor,newColor;
  protected ArrayList<PImage> sprite;
  private boolean animation,isBlur;
  boolean reversed=false;
  /**
   * timer drives frame playback and its optional time limit; each of the other four times one
   * effect, whose manager treats the timer being on as the effect running.
   */
  private JTimer timer,expansionTimer,rotationTimer,alphaTimer,colorTimer;
  float width,height;
  private int frameIn,frameEnd;
  private JVector position=new JVector();
  /**
   * alpha is the committed opacity, currentAlpha the value interpolated during a fade, and
   * newAlpha its target. seconds is a playback limit, where 0 means no limit.
   */
  private float alpha,currentAlpha=255,newAlpha=0,seconds;
  private int frameSkip;
  /**
   * currentFrame is a float frame index that is truncated when used. animationOffset is the
   * fractional distance travelled from frameIn, and its sign follows animationSign.
   */
  private float currentFrame,animationOffset;
  private float prevFrame,angle;
  private PApplet parent;
  private float frequency,updateAnimation,rotationSpeed;
  /**
   * Pixel size of the whole loaded sheet, recorded by cutLoadedImage before cutting.
   */
  private int sw,sh;
  /**
   * +1 when frameIn <= frameEnd and -1 when the range runs backwards; isValid sets it on every
   * draw.
   */
  private int animationSign=1;
  private boolean isFlippedHorizontally,isFlippedVertically;
  private float expansionScale=1,expansionSpeedWidth,expansionSpeedHeight;
  /**
   * Frame count, kept in step with the list by cutLoadedImage and updateN; the range clamps in
   * setFrameSkip, isValid and cut use it.
   */
  private int N;
  /**
   * Base size that expansions start from and resetSize returns to; stopExpansion and
   * setWidth/setHeight overwrite it.
   */
  protected float oWidth,oHeight;
  private float viewWidth;
  /**
   * -1 means draw at getWidth()/getHeight(); any other value overrides the drawn size.
   */
  float spriteWidth=-1,spriteHeight=-1;

  private boolean loop;

  /**
   * No frames are loaded here, so sprite stays null until add(JSprite) supplies frames and takes
   * its size from the first sprite added.
   */
  public JSprite() {
    setParent(Selvoza.getParent());
    new ArrayList<PImage>();
















    init(parent);
    initDimension();
    // With one frame, start 0 and end 0 match the initial frameIn/frameEnd, so no restart happens
    // and the sprite is not marked as playing.
    animation(0,N-1);
  }
  public JSprite(String image) {
    setParent(Selvoza.getParent());
    sprite=new ArrayList<PImage>();

















    load(image, 1, 1,parent);
    initDimension();
    animation(0,N-1);
  }
  public JSprite(String file,int N){
    this(file,N,1);
  }
  /**
   * animation() is not called here, so the range stays at frame 0 and playback is off until a
   * later animation call.
   */
  public JSprite(PImage image){
    setParent(Selvoza.getParent());
    init(parent);
    sprite=new ArrayList<PImage>();

















    sprite.add(image);
    this.N=sprite.size();
    initDimension();
  }
  public JSprite(PApplet parent){
    setParent(parent);
    new ArrayList<PImage>();

















    init(parent);
    initDimension();
    animation(0,N-1);
  }
  public JSprite(String file,int frameNumber,int rows){
    setParent(Selvoza.getParent());

















    load(file, frameNumber, rows,parent);
    initDimension();
    animation(0,N-1);
  }
  public JSprite(String file,int frameNumber,int rows,PApplet parent){
    setParent(parent);

















    load(file, frameNumber, rows,parent);
    initDimension();
    animation(0,N-1);
  }
  /**
   * frameWidth and viewWidth scale the sheet to the canvas before cutting; see extraLoadImage.
   */
  public JSprite(String file,int frameNumber,int rows,float frameWidth,float viewWidth){
    setParent(Selvoza.getParent());

















    load(file,frameNumber,rows,frameWidth,viewWidth,parent);
    initDimension();
    animation(0,N-1);
  }
  /**
   * @deprecated 
   */
  @Deprecated
  public final JSprite copySprite(){
    // The new sprite gets its own list holding the same PImage objects, so pixel edits on a frame
    // show in both sprites.
    return (JSprite)new JSprite(getInternalSprite()).setRate(getRate()).set(get());
  }
  protected void load(String file,int frameNumber,int rows,float frameWidth,float viewWidth,PApplet parent){
    // Stored before loading because extraLoadImage divides by viewWidth.
    this.viewWidth=viewWidth;

























    // init restores every default effect and playback setting, so loading into an existing sprite
    // also resets its state.
    init(parent);
    sprite=innerExtraLoadSprite(file,frameNumber,rows,frameWidth);
  }
  protected void load(String file,int frameNumber,int rows,PApplet parent){

























    init(parent);
    sprite=innerLoadSprite(file,frameNumber,rows);
  }

  /**
   * Used by subsprite and the copy methods; like the PImage constructor it leaves playback off on
   * frame 0.
   */
  private JSprite(ArrayList<PImage> sprite){
    setParent(Selvoza.getParent());
    init(parent);
    this.sprite=new ArrayList<PImage>(sprite);
    this.N=this.sprite.size();

















    initDimension();
  }

  /**
   * @deprecated 
   */
  @Override
  @Deprecated
  public JSprite copy(){
    // Copies the frame list, rate, flip flags and frequency; timers, effects and position start
    // fresh.
    JSprite copy=(JSprite)new JSprite(getInternalSprite()).setRate(getRate()).set(get());
    copy.setFlippedHorizontally(isFlippedHorizontally());
    copy.setFlippedVertically(isFlippedVertically());
    copy.setFrequency(getFrequency());

















    return copy;
  }
  /**
   * N is still 0 whenever this runs from a constructor or load, so setFrameSkip(1) clamps against
   * the range [-1,1] and yields 1.
   */
  private void init(PApplet parent) {

















    initTimers();
    setParent(parent);
    setFrameSkip(1);
    setFrequency(1);
    setLoop(true);
    setBlurAnimation(false);
    animation=false;
    alpha=255;
    // -1 is opaque white as a Processing color, so tinting with it leaves image colors unchanged.
    setColor(-1);
  }

  private void initDimension() {
    if(sprite!=null){
      // Uses the first frame's size; a non-null but empty list would throw here.
      oWidth=width=sprite.get(0).width;
      oHeight=height=sprite.get(0).height;
    }
  }

  private void initTimers() {
    timer=new JTimer();
    expansionTimer=new JTimer();
    rotationTimer=new JTimer();
    alphaTimer=new JTimer();
    colorTimer=new JTimer();
  }

  private final ArrayList<PImage> innerExtraLoadSprite(String filename,int frameNumber,int rows,float frameWidth) {
    // The target width passed on is frameWidth times the frame count, so the whole row is resized
    // before it is cut.
    return cutLoadedImage(extraLoadImage(filename,frameWidth*frameNumber),frameNumber,rows);
  }

  private final ArrayList<PImage> innerLoadSprite(String filename,int frameNumber,int rows) {
    if(filename==null)return null;
    if(getParent()==null){
      Selvoza.exception("Impossible to find a sketch,try to write Selvoza.start(this) in your setup method");
      return null;
    }
    return cutLoadedImage(getParent().loadImage(filename),frameNumber,rows);
  }

  /**
   * Cut the image into frameNumber columns and rows rows
   */
  private final ArrayList<PImage> cutLoadedImage(PImage image,int frameNumber,int rows){
    // Integer division sets every cell size: a sheet 100 px wide with 3 columns gives cells at
    // x=0, 33 and 66, each 33 px wide, so the last pixel column is dropped.
    final ArrayList<PImage> spriteCutted=new ArrayList<PImage>();
    if(image==null){
      Selvoza.exception("File error");
      return null;
    }
    sw=image.width;
    sh=image.height;

    for(int i=0;i<rows;i++){
      for(int j=0;j<frameNumber;j++){
        spriteCutted.add(image.get(j*sw/frameNumber,i*sh/rows,sw/frameNumber,sh/rows));
      }
    }
    // Side effect: the frame count follows the newly cut list.
    N=spriteCutted.size();
    return spriteCutted;
  }

  public JSprite move(float x,float y) {
    position.x=x;
    position.y=y;
    return this;
  }

  public float getX() {
    return position.x;
  }

  public float getY() {
    return position.y;
  }

  /**
   * Reverse animation order
   */
  public final JSprite reverseAnimation(){
    // Reverses the list in place, so every frame index afterwards points at the mirrored frame;
    // calling it twice restores the order.
    reversed=!reversed;
    Collections.reverse(sprite);
    return this;
  }

  /**
   * Check if the sprite is reversed
   * 
   * @return 
   *            True if reversed
   */
  public final boolean isReversed(){
    return reversed;
  }

  public final boolean isFlippedHorizontally(){
    return isFlippedHorizontally;
  }

  public final boolean isFlippedVertically(){
    return isFlippedVertically;
  }

  public final void setFlippedVertically(boolean flipped){
    isFlippedVertically=flipped;
  }

  public final void setFlippedHorizontally(boolean flipped){
    isFlippedHorizontally=flipped;
  }

  private final void flipManager(){
    // Runs after translate to the sprite position and with CENTER image mode, so a -1 scale
    // mirrors the frame about its own centre.
    getCanvas().scale(isFlippedHorizontally()?-1:1,isFlippedVertically()?-1:1);
  }

  /**
   * Stop animation without stopping the expander or rotation
   */
  public final JSprite stopAnimation() {
    timer.stop();
    animation=false;
    return this;
  }

  /**
   * Same effect as resumeAnimation: the timer restarts and playback continues from the current
   * offset.
   */
  public final JSprite continueAnimation(){
    timer.start();
    animation=true;
    return this;
  }

  public final JSprite resumeAnimation(){
    timer.start();
    animation=true;
    return this;
  }

  
  /**
   * Only the offset is reset; unlike restartAnimation, currentFrame and the timer's elapsed time
   * are kept.
   */
  public final void startAnimation() {
    stopAnimation();
    animationOffset=0;
    resumeAnimation();
  }

  /**
   * Reset the effects:rotation,expansion,color fade,alpha fade
   */
  public final JSprite resetAnimations(){
    // The fades are stopped first so that each commits its reached value; the resets that follow
    // then return alpha, color, size and angle to their base values.
    stopAlphaFade();
    stopColorFade();
    stopExpansion();
    stopRotation();
    stopAnimation();
    resumeAnimation();
    setFrame(0);
    resetAlpha();
    resetColor();
    resetSize();
    resetRotation();
    return this;
  }

  /**
   * Sets the committed, original and interpolated colors together, so a fade in progress starts
   * over from this color.
   */
  public final JSprite setColor(int col) {
    currentColor=col;
    oTint=currentColor;
    colorTint=oTint;
    return this;
  }

  public final void resetColor(){
    colorTint=oTint;
  }

  public final JSprite noColor() {
    return setColor(-1);
  }

  public final int getColor() {
    return colorTint;
  }

  public final int getOriginalColor(){
    return oTint;
  }

  public final int getCurrentColor(){
    return currentColor;
  }

  public final JSprite colorFade(int new_color,float seconds){
    newColor=new_color;
    colorTimer.restart(seconds);
    return this;
  }

  private void colorManager(){
    if(isColorFading()){
      // Always interpolates from the committed colorTint, so the blend runs from the colour held
      // when the fade started to newColor as progress goes from 0 to 1.
      currentColor=PApplet.lerpColor(colorTint,newColor,colorTimer.getProgress(),PApplet.RGB);
    }
    else{
      // When the timer has run out, its progress reads 1 once, and this commits newColor and
      // resets the timer.
      if(colorTimer.getProgress()==1)stopColorFade();
    }
  }

  public final void stopColorFade(){
    // A fade stopped early keeps the blend reached so far; with no fade running, the target color
    // is taken directly.
    if(colorTimer.isOn())
      currentColor=colorTint=getCanvas().lerpColor(colorTint,newColor,colorTimer.getProgress());
    else
      currentColor=colorTint=newColor;
    if(colorTimer!=null)
      colorTimer.reset();;
  }

  public final boolean isColorFading(){
    return colorTimer.isOn();
  }

  public final JSprite alphaFade(float seconds){
    return alphaFade(0,seconds);
  }

  public final JSprite alphaFade(float new_value,float seconds){
    newAlpha=new_value;
    alphaTimer.restart(seconds);
    return this;
  }

  private void alphaManager() {
    // E.g. alpha 255, newAlpha 0 and progress 0.25 give currentAlpha 191.25.
    if(isAlphaFading())
      currentAlpha=PApplet.lerp(alpha,newAlpha,alphaTimer.getProgress());
    else
      if(alphaTimer.getProgress()==1)
        stopAlphaFade();
  }

  public final void stopAlphaFade(){
    if(isAlphaFading()){
      // Committing into alpha makes the next fade start from the value reached.
      currentAlpha=alpha=PApplet.lerp(alpha,newAlpha,alphaTimer.getProgress());
    }
    else{
      currentAlpha=alpha=newAlpha;
    }
    if(alphaTimer!=null)alphaTimer.reset();
  }

  public final boolean isAlphaFading(){
    return alphaTimer.isOn();
  }

  /**
   * Set the alpha value,use it to set the currentFade
   * 
   * @param alpha
   *              The level of alpha
   */
  public final void setAlpha(float alpha) {
    currentAlpha=alpha;
    this.alpha=alpha;
  }

  public final void resetAlpha(){
    alpha=currentAlpha=255;
  }

  public final float getAlpha() {
    return alpha;
  }

  public final float getCurrentAlpha(){
    return currentAlpha;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final JSprite rotation(float new_angle){
    rotationSpeed=new_angle;
    return this;
  }

  
  /**
   * new_angle is added to angle on every draw while the timer runs, scaled by the total frequency.
   * At 0.05 per draw and frequency 1, 60 draws turn the sprite 3 radians.
   */
  public final JSprite rotation(float new_angle, float seconds){
    rotationSpeed=new_angle;
    rotationTimer.reset();
    rotationTimer.start(seconds);
    return this;
  }

  private void rotationManager(){
    if(isSpriteRotating()){
      angle+=rotationSpeed*getTotalFrequency();
    }
    else{
      if(rotationTimer.getProgress()==1)stopRotation();
    }
  }

  public final void stopRotation(){
    if(rotationTimer!=null)rotationTimer.reset();
  }

  public final boolean isSpriteRotating(){
    return rotationTimer.isOn();
  }

  public final void resetRotation(){
    angle=0;
  }
  
  public void setAngle(float new_angle){
    angle=new_angle;
  }

  public final JSprite expansion(float finalSize,float fadeTime){
    expansionScale=finalSize;
    expansionTimer.restart(fadeTime);
    return this;
  }

  private void expansionManager(){
    if(isExpanding()){
      // E.g. oWidth 100, finalSize 2 and progress 0.5 give width 150.
      width=PApplet.lerp(oWidth,oWidth*expansionScale,expansionTimer.getProgress());
      height=PApplet.lerp(oHeight,oHeight*expansionScale,expansionTimer.getProgress());
    }
    else{
      // On completion the exact final size is set before stopExpansion commits it as the new base,
      // so the next expansion or resetSize starts from 200 in the example above.
      if(expansionTimer.getProgress()==1){
        width=oWidth*expansionScale;
        height=oHeight*expansionScale;
        stopExpansion();
      }
    }
  }

  public final void stopExpansion(){
    if(expansionTimer!=null)expansionTimer.reset();
    // Whatever size was reached becomes the base, so stopping halfway leaves the sprite at that
    // size.
    oWidth=width;
    oHeight=height;
  }

  public final boolean isExpanding(){
    return expansionTimer.isOn();
  }

  /**
   * Reset the current dimensions
   */
  public final void resetSize(){
    width=oWidth;
    height=oHeight;
  }


  /**
   * @deprecated 
   */
  @Deprecated
  public final JSprite setStandardAnimation(boolean selection) {
    isBlur=!selection;
    return this;
  }

  /**
   * Set blur animation,the slide will fade inf fade out
   * 
   */
  public final JSprite setBlurAnimation(boolean selection) {
    isBlur=selection;
    return this;
  }

  public final boolean isBlurAnimation() {
    return isBlur;
  }

  /**
   * Set the offset between the frames,for example if you set 2 you will skip a frame.
   * 
   * @param frameSkip
   *                Between the frames (N suggested)
   */
  public final void setFrameSkip(int frameSkip){
    // Clamped to [1, N-1]: with 5 frames a skip of 10 becomes 4. A negative skip reverses the
    // frame list and uses its absolute value.
    if(frameSkip>=0)this.frameSkip=(int)checkRange(frameSkip,1,N-1);
    else reverseAnimation().setFrameSkip(-frameSkip);
  }

  public final int getFrameSkip(){
    return frameSkip;
  }

  /**
   * Use setLoop(true) to set the loop animation 
   * 
   * @param loop
   *             True to loop,false to not loop
   */
  public final JSprite setLoop(boolean loop) {
    this.loop=loop;
    return this;
  }

  public final JSprite loop(){
    setLoop(true);
    return this;
  }

  public final JSprite noLoop(){
    setLoop(false);
    return this;
  }

  /**
   * Check if the animation is setted to loop
   * 
   * @return 
   *            Return true or false
   */
  public final boolean isLooping(){
    return loop;
  }

  /**
   * Check if the last frame is drawn
   */
  public final boolean isAnimationEnded(){
    // Compares the truncated index, so it also reads true while a fractional frame is still
    // showing the last frame.
    return (int)currentFrame==frameEnd;
  }

  public final void setFrequency(float freq) {
    if(freq>=0){
      frequency=freq;
    }
    else{
      Selvoza.warning("Frequency cannot be setted below 0");
    }
  }

  public final float getFrequency() {
    return frequency;
  }

  final float getTotalFrequency(){
    // roomFrequency is set only from inside the package and scales this sprite's playback and
    // effects together.
    return frequency*getRoomFrequency();
  }

  float roomFrequency=1;

  final void setRoomFrequency(float f){
    roomFrequency=f;
  }

  final float getRoomFrequency(){
    return roomFrequency;
  }

  private int rate=4;

  public final JSprite setFrameRate(int frequency) {
    // Frames shown per second at frequency 1 and skip 1; see parseSequence.
    rate=PApplet.abs(frequency);
    return this;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final JSprite setRate(int frequency){
    return setFrameRate(frequency);
  }

  public final int getFrameRate(){
    return rate;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final int getRate(){
    return getFrameRate();
  }

   //Set a new start frame
   //
   //@param newF
   //           The number of the new frame
  public final void setFrame(int newF) {
    // Stores an offset relative to frameIn rather than an index: with range 2..6, setFrame(4)
    // gives offset 2 and setFrame(9) is clamped to 4. The shown frame changes on the next playing
    // step.
    animationOffset=(int)checkRange(newF-frameIn,0,frameEnd-frameIn);
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final boolean isBusy(){
    return animation||isExpanding()||isSpriteRotating()||isAlphaFading()||isColorFading();
  }

  public final boolean isPlaying(){
    return animation;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final boolean isStandard(){
    return !isBlur;
  }

  public final int getTotalWidth(){
    return sw;
  }

  public final int getTotalHeight(){
    return sh;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final int getNumberOfFrames(){
    return getFrameCount();
  }

  public final int getFrameCount(){
    return N;
  }

  public final int getCurrentFrame(){
    return (int)currentFrame;
  }
  public void setSize(float w,float h){
    setWidth(w);
    setHeight(h);
  }
  public void setSize(float s){
    setWidth(s);setHeight(s);
  }
  public void setWidth(float w){
    if(w<=2){width=2;}
    else{width=w;}
    oWidth=width;
  }
  public void setHeight(float h){
    if(h<=2){height=2;}
    else{height=h;}
    oHeight=height;
  }
  public final float getWidth() {
    return width;
  }

  public final float getHeight() {
    return height;
  }

  private boolean isValid() {
    // The direction is read before clamping, so a reversed range such as 5..1 plays backwards even
    // when clamping changes its ends.
    animationSign=(frameIn>frameEnd)?-1:1;
    frameIn=(int)checkRange(frameIn,0,N-1);
    frameEnd=(int)checkRange(frameEnd,0,N-1);
    return (N>=0);
  }

  private float checkRange(float val,float a,float b){
    // Clamps val between a and b in either order: checkRange(7,5,2) returns 5 and
    // checkRange(-1,0,4) returns 0.
    return PApplet.max(PApplet.min(a,b),PApplet.min(val,PApplet.max(a,b)));
  }

  void internalAnimationsManager(){
    expansionManager();
    rotationManager();
    alphaManager();
    colorManager();
    // Runs after the managers so that the rotation and tint applied to the canvas use this frame's
    // updated values.
    animationEffects();
  }

  private void timerFrequencyManager(){
    // Keeps every timer at the same total frequency, so fades and rotation periods stretch or
    // shrink with playback speed.
    timer.setFrequency(getTotalFrequency());
    expansionTimer.setFrequency(getTotalFrequency());
    alphaTimer.setFrequency(getTotalFrequency());
    rotationTimer.setFrequency(getTotalFrequency());
    colorTimer.setFrequency(getTotalFrequency());
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final void drawSprite(){
    internalAnimationsManager();
    internalDrawSprite();
  }

  public final void draw(){
    internalAnimationsManager();
    internalDrawSprite();
  }

  final void internalDrawSprite(){
    timerFrequencyManager();
    getCanvas().pushStyle();
    getCanvas().imageMode(PApplet.CENTER);
    // A time limit set by animation(start,end,second) stops playback once the animation timer
    // passes that many seconds.
    if(seconds!=0){
      if(timer.isOn()){
        if(timer.getAbsoluteMillis()>seconds*1000)stopAnimation();
      }
    }
    animationStep(frameIn,frameEnd);
    getCanvas().popStyle();
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final void drawSprite(int frame){
    animation(frame);
    drawSprite();
  }

  public final void draw(int frame){
    // Sets a one-frame range; asking again for the same frame does not restart anything.
    animation(frame);
    draw();
  }

  public final void restartAnimation(){
    stopAnimation();
    animationOffset=0;
    currentFrame=frameIn;
    // The timer restarts so that a seconds limit counts from this point.
    timer.restart();
    resumeAnimation();
  }

  public final JSprite animation(int start,int end,float second){
    setLoop(true);
    seconds=second;
    // The timer is restarted only when it is off, so an ongoing time limit is not reset by
    // repeated calls.
    if(!timer.isOn())timer.restart();
    // Calling this every draw with the same range keeps progress; only a changed range restarts
    // from frameIn.
    if((start==frameIn)&&(end==frameEnd)){
      frameIn=start;
      frameEnd=end;
    }
    else{
      frameIn=start;
      frameEnd=end;
      restartAnimation();
    }
    return this;
  }

  public final JSprite animation(int start,int end){
    seconds=0;
    if((start==frameIn)&&(end==frameEnd)){
      frameIn=start;
      frameEnd=end;
    }
    else{
      frameIn=start;
      frameEnd=end;
      restartAnimation();
    }
    return this;
  }

  public final JSprite animation(int f) {
    return animation(f,f);
  }
  
  public final JSprite animation(){
    return animation(0,getFrameCount()-1);
  }

  private final JSprite animationStep(int start,int end){
    frameIn=start;
    frameEnd=end;
    // Remembered before advancing so that blurAnimation can draw the previous frame when the step
    // did not change it.
    prevFrame=currentFrame;
    if(!isValid())return this;
    // When playback is stopped, the last chosen frame is still drawn.
    if(isPlaying()){
      parseSequence();
    }
    spriteFrame();
    return this;
  }
  protected void updateN(){
    if(sprite!=null)N=sprite.size();
  }

  private final void animationEffects() {
    canvas.imageMode(PApplet.CENTER);
    canvas.rotate(angle);
    canvas.tint(isColorFading()?currentColor:colorTint,isAlphaFading()?currentAlpha:alpha);
  }

  private final void spriteFrame() {
    if(sprite!=null)
    if(sprite.size()!=0){
      getCanvas().pushMatrix();
      getCanvas().translate(position.x,position.y);
      flipManager();
      // A single-frame range has nothing to blend, so it is drawn the standard way.
      if(isBlurAnimation()&&frameIn!=frameEnd){
        blurAnimation();
      }
      else{
        standardAnimation();
      }
      getCanvas().popMatrix();
    }
  }

  private final void standardAnimation() {
    getCanvas().image(sprite.get((int)currentFrame),0,0,(spriteWidth==-1)?getWidth():spriteWidth,(spriteHeight==-1)?getHeight():spriteHeight);
  }

  private void blurAnimation() {
    // the second image is drawn over the first with an alpha taken from the fractional progress of the offset
    if(animationSign==1){
      getCanvas().image(sprite.get((int)currentFrame),0,0,(spriteWidth==-1)?getWidth():spriteWidth,(spriteHeight==-1)?getHeight():spriteHeight);
      // The alpha is (1 - fraction of the position) * 160: at frameIn 0 and offset 2.25 it is (3 -
      // 2.25) * 160 = 120, so the overlay fades as the offset moves through the frame.
      getCanvas().tint(colorTint,((int)(frameIn+animationOffset+1)-(frameIn+animationOffset))*160f);
      getCanvas().image(sprite.get((int)prevFrame),0,0,(spriteWidth==-1)?getWidth():spriteWidth,(spriteHeight==-1)?getHeight():spriteHeight);
    }
    else{
      getCanvas().image(sprite.get((int)prevFrame),0,0,(spriteWidth==-1)?getWidth():spriteWidth,(spriteHeight==-1)?getHeight():spriteHeight);
      getCanvas().tint(colorTint,((int)(frameIn+animationOffset+1)-(frameIn+animationOffset))*160f);
      getCanvas().image(sprite.get((int)currentFrame),0,0,(spriteWidth==-1)?getWidth():spriteWidth,(spriteHeight==-1)?getHeight():spriteHeight);
    }
  }

  private int intPart(float val){
    // Going forward this truncates. Going backward it adds one to positive values, e.g. 2.4 gives
    // 3 and 3.0 gives 4, so the index counts down from the upper frame.
    if(animationSign==1)
      return (int)val;
    else
      if(val>0)return (int)val+1;
      else return (int)val;
  }

  private void parseSequence() {
    // Step per draw in frames: with rate 4, a 60 fps sketch, frequency 1 and skip 1 it is 4/60, so
    // each frame lasts 15 draws and 4 frames show per second.
    updateAnimation=getTotalFrequency()*frameSkip*(rate/getParent().frameRate);
    animationOffset+=updateAnimation*animationSign;

    // Multiplying both sides by the sign makes one test cover both directions: going backward from
    // 5 to 1, index 4 passes because -4 <= -1.
    if(animationSign*intPart(frameIn+animationOffset)<=frameEnd*animationSign){
      // Only indices divisible by frameSkip are shown; any other index keeps the previous frame,
      // so with skip 2 odd indices never appear.
      currentFrame=(intPart(frameIn+animationOffset)%frameSkip==0)?intPart(frameIn+animationOffset):currentFrame;
      if((int)currentFrame!=frameIn){
        prevFrame=currentFrame-animationSign;
      }
      else{
        // At the first frame of the range, the previous frame used for blending wraps to frameEnd.
        prevFrame=frameEnd;
      }
    }
    else{
      // Past the end, a looping sprite jumps back to frameIn; otherwise it holds frameEnd and
      // stops playback.
      if(isLooping()){
        animationOffset=0;
        currentFrame=frameIn;
      }
      else{
        animationOffset=0;
        currentFrame=frameEnd;
        stopAnimation();
      }
    }
  }

  public final JSprite addSprite(JSprite target) {
    if(sprite==null)sprite=new ArrayList<PImage>();
    // A target with no frames is given an empty list, which changes the target itself.
    if(target.sprite==null)target.sprite=new ArrayList<PImage>();
    for(PImage I:target.sprite)
      sprite.add(I);
    updateN();
    return this;
  }

  public final JSprite add(JSprite target){
    // A sprite with no frames yet takes its size from the first sprite added; addSprite does not
    // do this.
    if(sprite==null){
      setSize(target.getWidth(),target.getHeight());
      sprite=new ArrayList<PImage>();
    }
    if(target.sprite==null)target.sprite=new ArrayList<PImage>();
    for(PImage I:target.sprite)
      sprite.add(I);
    updateN();
    return this;
  }

  public final JSprite add(JSprite... sprites){
    for(JSprite s:sprites)add(s);
    return this;
  }

  
  public final JSprite cut(int fromTo){
    // The index is clamped, so an out-of-range value removes the first or last frame.
    sprite.remove((int)checkRange(fromTo,0,N-1));
    updateN();
    return this;
  }
  
  
  public final JSprite cut(int from,int to){
    from=(int)checkRange(from,0,N);
    to=(int)checkRange(to,0,N);
    int step=(to>from)?1:-1;
    // Removes the half-open range between the two indices, in either order: with 6 frames,
    // cut(4,1) removes indices 1, 2 and 3 by removing index 1 three times.
    for(int i=from;step*i<to*step;i+=step)sprite.remove(PApplet.min(from,to));
    updateN();
    return this;
  }

  
  public final JSprite insert(JSprite spriteTarget,int position){
    // Clamped to N-1, so asking for position N inserts before the last frame rather than after it.
    position=(int)checkRange(position,0,N-1);
    for(PImage image:spriteTarget.sprite){
      sprite.add(position,image);
      position++;
    }
    updateN();
    return this;
  }
  
  
  public final JSprite replace(JSprite target,int from){
    // The insert position is clamped against the frame count after the cut.
    cut(from);
    return insert(target,from);
  }
  
  
  public final JSprite replace(JSprite target,int from,int to){
    cut(from,to);
    return insert(target,from);
  }
  
  
  public final JSprite subsprite(int from,int to){
    ArrayList<PImage> spr=new ArrayList<PImage>();
    // Copies indices from up to to-1 without clamping; the new sprite shares these PImage objects.
    for(int i=from;i<to;i++)
      spr.add(sprite.get(i));
    return new JSprite(spr);
  }

  final ArrayList<PImage> getInternalSprite(){
    return sprite;
  }
  
  
  public final PImage getFrame(int index){
    if(index>=0&&index<getFrameCount())
      return sprite.get(index);
    else
      return null;
  }

  public final void setFrame(int index,PImage frame){
    if(index<sprite.size()&&index>=0)sprite.set(index,frame);
  }

  public final ArrayList<PImage> getFrames(){
    // A shallow copy: the list is new, but the PImage objects are the same ones held by this
    // sprite.
    if(sprite!=null)
    return (ArrayList<PImage>) sprite.clone();
    else return new ArrayList<PImage>();
  }

  private final PImage extraLoadImage(String s,float vw){
    if(s==null)return null;
    
    if(getParent()==null){
      Selvoza.exception("Impossible to find a sketch,try to write Selvoza.start(this) in your setup method");
      return null;
    }
    PImage img=getParent().loadImage(s);
    if(img==null)return null;
    // Target width = canvas width * vw / viewWidth: with an 800 px canvas, vw 400 and viewWidth
    // 1600 it is 200. Only images wider than the target are shrunk; others are redrawn at their
    // own width.
    return((int)((getCanvas().width*vw)/viewWidth)<img.width)?resizeImage(img,(int)((vw*getCanvas().width)/viewWidth)):resizeImage(img,img.width);
  }

  private final PImage resizeImage(PImage img,int dimension) {
    if(img==null)return null;
    int w=dimension;
    // Keeps the aspect ratio with integer arithmetic: 400x300 resized to 200 gives 200x150.
    int h=(img.height*w)/img.width;

    PGraphics resized=getParent().createGraphics(w,h,JAVA2D);	
    resized.beginDraw();
    resized.image(img,0,0,resized.width,resized.height);
    resized.endDraw();
    return resized.get();
  }

  /**
   * Scale down dimensions 1/rescale times
   * 
   * @param rescale Use the rescale like a division
   */
  public final void scaleResolution(float rescale){
    // Height follows proportionally through resizeImage, so 2 halves both dimensions.
    for(int i=0;i<sprite.size();i++)sprite.set(i,resizeImage(sprite.get(i),(int)(sprite.get(i).width/rescale)));
  }
  /**
   * Create a sprite file with a series of images
   * 
   * @param prefix The start of each file name
   * @param extension The extension of the images
   * @param n_sprites_w The sprites along the width
   * @param n_sprites_h The sprites along the height
   */

  public final static void createSpriteFile(String prefix,String extension,int n_sprites_w,int n_sprites_h){
    if(Selvoza.getParent()==null){
      Selvoza.exception("Impossibile creare sprite,sketch non specificato, prova a scrivere Selvoza.start(this) nel tuo setup");
      return;
    }
    int N_s=n_sprites_w*n_sprites_h;
    PImage img[]=new PImage[N_s];

    for(int I=0;I<N_s;I++){
      // Files are read as prefix0.ext, prefix1.ext and so on, and each is checked against the
      // first image's size; at index 0 the sample is still null, so the first file sets the size.
      img[I]=testLoadImage(prefix+I+"."+extension,img[0]);
    }
    
    // Only a missing first image stops the export; later failures leave null entries in the array.
    if(img[0]==null){Selvoza.exception("Errore,impossibile caricare la sequenza di immagini");return;}
    generateSpriteImage(img, n_sprites_w, n_sprites_h).save(prefix+"Sprite."+extension);
    PApplet.println("Sprite esportato con successo");
  }
  
  public final static void createSpriteFile(String prefix,String extension,int N){
    createSpriteFile(prefix,extension,N,1);
  }

  public final static PGraphics generateSpriteImage(PImage[] image_list,int w,int h){
    // Every cell takes the first image's size, and cells are filled row by row, so image_list
    // needs at least w*h entries.
    PGraphics canvas=Selvoza.getParent().createGraphics(image_list[0].width*w,image_list[0].height*h,JAVA2D);
    canvas.beginDraw();
    int N=0;
    for(int j=0;j<h;j++){
      for(int i=0;i<w;i++){
        canvas.image(image_list[N],(image_list[0].width)*i,(image_list[0].height)*j);
        N++;
      }
    }
    canvas.endDraw();
    return canvas;
  }

  private final static PImage testLoadImage(String string,PImage sample){	
    if(Selvoza.getParent()==null){
      Selvoza.exception("Impossible to find a sketch,try to write Selvoza.start(this) in your setup method");
      return null;
    }
    PImage img=Selvoza.getParent().loadImage(string);
    if(img==null){
      Selvoza.exception("Errore file non trovato: "+string);
      return null;
    }
    if(sample!=null)
      if(sample.width!=img.width||sample.height!=img.height){
        Selvoza.exception("Errore file di dimensioni non compatibili: "+string+",dimensioni corrette: "+sample.width+"x"+sample.height+",dimensioni trovate: "+img.width+"x"+img.height);
        return null;
      }
    return img;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final PImage getImage(int index){
    if(index>=0&&index<getFrameCount())
      return sprite.get(index);
    else
      return null;
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public final ArrayList<PImage> getImages(){
    if(sprite!=null)
    return (ArrayList<PImage>) sprite.clone();
    else return new ArrayList<PImage>();
  }

  public final void save(String filename){
    PImage[] img={};
    // Saves all frames side by side in one row, in the current list order.
    generateSpriteImage(sprite.toArray(img),sprite.size(),1).save(filename);
  }

  final void setParent(PApplet parent){
    // A null parent is ignored, so the previous parent and canvas stay in place.
    if(parent!=null){
      this.parent=parent;
      setCanvas(parent.g);
    }
  }

  private PApplet getParent(){
    return parent;
  }

  public final void setCanvas(PGraphics renderer){
    canvas=renderer;
  }

  public final PGraphics getCanvas(){
    return canvas;
  }

  /**
   * @deprecated 
   */
  @Override
  @Deprecated
  public void aboveGraphics(){}
  /**
   * @deprecated 
   */
  @Override
  @Deprecated
  public void graphics(){};

  /**
   * @deprecated 
   */
  @Deprecated
  public final JSprite expansion(float nw){
    return this;
  };

  public final void drawFrame(int f){
    draw(f);
  }

}
