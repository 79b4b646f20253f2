package selvoza.performance;

import processing.core.PApplet;

/**
 * This class can be used to estimate the performance of a program.
 * Create <em>JPerformance</em> is pretty easy :
 * <pre>
 * JPerformance JP;	
 *
 * void setup(){
 *   JP = new JPerformance(this);
 * }
 * </pre>
 * <p>
 * Also you can use three other functions (optional) to process more precisely specific part of the code : <em>pre()</em>, <em>post()</em> & <em>reset()</em>.
 *
 * <ul>
 * <li><strong>pre()</strong> : place all operations before what you want to estimate (generally just after the background erase or image() call)</li>
 * <li><strong>post()</strong> : place all operations after what you what to process</li>
 * <li><strong>reset()</strong> : Call this function to empty all measured values
 * </ul>
 * <p>
 * Display results with
 * <ul>
 * <li><strong>printResults()</strong> print all results in the console (by default, after each program execution)</li>
 * <li><strong>getResults()</strong> return a simple String containing all results</li>
 * </ul>
 */
public class JPerformance {

    /**
     * Parent PApplet object.
     */
    private final PApplet parent;
    /**
     * Start time in milliseconds of the current measure; set by pre(), read by post().
     */
    private long initTime;
    private long endTime;
    private Value current;
    private Value min;
    private Value max;
    /**
     * Each statistic uses -1 per field to mean nothing has been measured yet.
     */
    private Value avg;

    /**
     * Preferred constructor
     *
     * @param parent the PApplet (example: set this value to <strong>this</strong>)
     */
    public JPerformance(PApplet parent) {
        this.parent = parent;
        // Registration comes before reset() so that Processing drives pre()/post() from the first
        // frame on. reset() also reads the parent's frameRate, so parent must be set first.
        this.registerMethods();
        this.reset();
    }

    /**
     * @return the last measured values of framerate/time/memory
     */
    public final JPerformanceValue getCurrent() {
        return this.current;
    }

    /**
     * @return the minimal measured values of framerate/time/memory
     */
    public final JPerformanceValue getMin() {
        return this.min;
    }

    /**
     * @return the maximal measured values of framerate/time/memory
     */
    public final JPerformanceValue getMax() {
        return this.max;
    }

    /**
     * @return the average values of framerate/time/memory
     */
    public final JPerformanceValue getAvg() {
        return this.avg;
    }

    /**
     * Processing callback (<em>automatically called if you have set the constructor JPerformance</em>).
     * <strong>Beware</strong> : This method is public.
     */
    public final void pre() {
        // System.currentTimeMillis has millisecond resolution, so sections shorter than 1 ms are
        // measured as 0 ms.
        this.initTime = System.currentTimeMillis();
        // Frame rate and memory are sampled at the start of the measure, not at its end.
        this.current.frameRate = getParent().frameRate;
        this.current.memory = getMemory();
    }

    /**
     * Processing callback (<em>automatically called if you have set the constructor JPerformance</em>).
     * <strong>Beware</strong> : This method is public.
     */
    public final void post() {
        this.endTime = System.currentTimeMillis();
        this.current.time = this.endTime - this.initTime;

        // -1 marks an unset minimum, so the first sample is taken as is instead of being compared.
        this.min.time = this.min.time != -1 ? Math.min(current.time, this.min.time) : current.time;
        this.min.frameRate = this.min.frameRate != -1 ? Math.min(current.frameRate, this.min.frameRate) : current.frameRate;
        this.min.memory = this.min.memory != -1 ? Math.min(current.memory, this.min.memory) : current.memory;

        this.max.time = this.max.time != -1 ? Math.max(current.time, this.max.time) : current.time;
        this.max.frameRate = this.max.frameRate != -1 ? Math.max(current.frameRate, this.max.frameRate) : current.frameRate;
        this.max.memory = this.max.memory != -1 ? Math.max(current.memory, this.max.memory) : current.memory;

        // Each metric keeps its own count, and only avg uses these counts.
        this.avg.timeCount++;
        this.avg.frameRateCount++;
        this.avg.memoryCount++;
        // Seeding from -1 is not needed for the result: with a count of 1 the formula below gives
        // current anyway.
        if (avg.time == -1) {
            avg.time = current.time;
        }
        if (avg.frameRate == -1) {
            avg.frameRate = current.frameRate;
        }
        if (avg.memory == -1) {
            avg.memory = current.memory;
        }
        // Incremental mean: (old*(n-1) + cur) / n. Example: old 10 over 3 samples, cur 14 gives
        // (30+14)/4 = 11.
        avg.time = (avg.time * (avg.timeCount - 1) + current.time) / avg.timeCount;
        avg.frameRate = (avg.frameRate * (avg.frameRateCount - 1) + current.frameRate) / avg.frameRateCount;
        avg.memory = (avg.memory * (avg.memoryCount - 1) + current.memory) / avg.memoryCount;

    }

    /**
     * Processing callback (<em>automatically called if you have set the constructor JPerformance</em>). Works as
     * <strong>printresults()</strong>. <strong>Beware</strong> : This method is public.
     */
    public void dispose() {
        this.printResults();
    }

    /**
     * Method used to print all the results in the console.
     */
    public final void printResults() {
        PApplet.println(this.getResults());
    }

    /**
     * @return a short String description of all the measured values
     */
    public final String getResults() {
        // Values are printed as floats. A statistic that was never measured prints -1.
        return "*******************************************************\n" + "****************JPerformance test Result***************\n" + "*******************************************************\n" + "|FrameRate|->\n" + "\t-avg:" + (float) this.avg.getFrameRate() + "fps\n" + "\t-min:" + (float) this.min.getFrameRate() + "fps\n" + "\t-max:" + (float) this.max.getFrameRate() + "fps\n" + "\t-last:" + (float) this.current.getFrameRate() + "fps\n" + "|Time|->\n" + "\t-avg:" + (float) this.avg.getTime() + "ms\n" + "\t-min:" + (float) this.min.getTime() + "ms\n" + "\t-max:" + (float) this.max.getTime() + "ms\n" + "\t-last:" + (float) this.current.getTime() + "ms\n" + "|Memory|->\n" + "\t-avg:" + (float) this.avg.getMemory() + "%\n" + "\t-min:" + (float) this.min.getMemory() + "%\n" + "\t-max:" + (float) this.max.getMemory() + "%\n" + "\t-last:" + (float) this.current.getMemory() + "%";
    }

    /**
     * Processing calls these public methods by name: pre before each draw, post after it, and
     * dispose on exit. Renaming them stops the automatic measuring.
     */
    private void registerMethods() {
        getParent().registerMethod("pre", this);
        getParent().registerMethod("post", this);
        getParent().registerMethod("dispose", this);
    }

    //Used to unregister methods when closing.
    private void unregisterMethods() {
        getParent().unregisterMethod("pre", this);
        getParent().unregisterMethod("post", this);
        getParent().unregisterMethod("dispose", this);
    }

    /**
     * Starts a measure manually (same as <strong>pre()</strong>)<br>
     * <em>Example</em> :
     * <pre>
     * void draw(){
     * JP.start();
     * ...
     * JP.end();
     * }
     * </pre>
     */
    public final void start() {
        this.pre();
    }

    /**
     * Ends a measure manually (same as <strong>post()</strong>)<br>
     */
    public final void end() {
        this.post();
    }

    /**
     * Use to destroy the measured values
     */
    public final void reset() {
        this.min = new Value();
        this.max = new Value();
        this.avg = new Value();
        this.current = new Value();
        // pre() sets a start time, so a post() that follows a reset without its own pre() still
        // measures from the reset.
        this.pre();
    }

    /**
     * Exit JPerformance, call this method when you don't need JPerformance anymore.
     */
    public final void close() {
        // Reset comes first so that the values are cleared. After unregistering, dispose no longer
        // prints results.
        this.reset();
        this.unregisterMethods();
    }

    //GETTERS & SETTERS

    /**
     * @return the parent PApplet (as specified in the global class constructor).
     * @see selvoza.performance.JPerformance#JPerformance(processing.core.PApplet)
     */
    public final PApplet getParent() {
        return parent;
    }

    //Percentage of the JVM's allocated memory currently in use
    private final double getMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Share of the heap currently reserved by the JVM (totalMemory, not maxMemory). Example:
        // 200 MB total and 50 MB free gives 75.
        return 100 * (1 - runtime.freeMemory() / (double) runtime.totalMemory());
    }

    /**
     * Mutable measure record, returned to callers through the read-only JPerformanceValue view.
     */
    private class Value implements JPerformanceValue {

        private double frameRate = -1;
        private double time = -1;
        private double memory = -1;
        private long frameRateCount;
        private long timeCount;
        private long memoryCount;

        Value() {
            this.frameRateCount = 0;
            this.timeCount = 0;
            this.memoryCount = 0;
        }

        /**
         * This method return the value measured <br> (returned value is given in fps).
         */
        @Override
        public double getFrameRate() {
            return this.frameRate;
        }

        /**
         * This method return the value measured<br> (returned value is given in milliseconds).
         */
        @Override
        public double getTime() {
            return this.time;
        }

        /**
         * This method return the value measured <br> (returned value is a percentage value).
         */
        @Override
        public double getMemory() {
            return this.memory;
        }
    }
}
