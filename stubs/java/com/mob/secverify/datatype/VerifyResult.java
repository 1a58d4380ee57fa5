// Stand-in for Mob SecVerify's VerifyResult.
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String opToken, operator, token;

    public VerifyResult(String opToken, String operator, String token) {
        this.opToken = opToken;
        this.operator = operator;
        this.token = token;
    }

    public String getOpToken() { return opToken; }

    public String getOperator() { return operator; }

    public String getToken() { return token; }
}
