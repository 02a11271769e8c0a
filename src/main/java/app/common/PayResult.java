/*
 * Holds the map the payment call returned. parseResult must run before getResultStatus or toString
 * show anything other than null.
 */
package app.common;

import java.util.Map;

/**
 * The answer of the payment service's pay call: its status code, result text and memo.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Reads the status, result and memo out of the raw answer; a missing entry stays null.
     */
    public void parseResult() {
        // A null map leaves all three fields null instead of failing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Braces mark each value, so a null prints as {null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
