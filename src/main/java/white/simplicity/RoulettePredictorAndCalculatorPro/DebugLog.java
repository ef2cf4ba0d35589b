package white.simplicity.RoulettePredictorAndCalculatorPro;

public final class DebugLog {

    public static void log(Object msg) {
    }

    public static void logWarning(Object msg) {
    }
}
