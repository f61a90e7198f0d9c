package com.telvolia.youcaoping.weight.vefifycode;

/**
 * Told by VerifyCodeView / VerifyAgeView when every box is filled, and on any edit while they are
 * not all filled.
 */
public interface VerifyCodeCompleteListener {

    void verifyCodeComplete();

    void verifyCodeInput();
}
