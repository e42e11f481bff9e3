/*
 * Resumes WeatherRepository.load: invokeSuspend stores the result, sets label's sign bit to mark a
 * resumption, and re-enters load with this continuation.
 */
package unnamed;

public final class SuspendContinuation7 extends ContinuationBase {
    public int label;
    public Throwable exception;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return WeatherRepository.load((MoonRepository) null, (ForecastRepository) null, (ExportUseCase) null, this);
    }

    public SuspendContinuation7(gw0 continuation) {
        super(continuation);
    }
}
