/*
 * Read-only view of one set of frame-rate, time and memory figures.
 */
package selvoza.performance;

public interface JPerformanceValue {

	double getFrameRate();

	double getMemory();

	double getTime();

}
