package com.telvolia.youcaoping.helper.listener;

/**
 * State of a content upload: the progress view's states (Sending, Success, Error) and the kinds of
 * error the presenters report. A class of constants rather than an enum, because callers switch on
 * a few of the values only (a non-exhaustive `when` over an enum does not compile in Kotlin 1.7).
 */
public final class UploadState {
    public static final UploadState Sending = new UploadState("Sending");
    public static final UploadState Success = new UploadState("Success");
    public static final UploadState Error = new UploadState("Error");
    /** the title failed review */
    public static final UploadState ErrorTitle = new UploadState("ErrorTitle");
    /** the body text failed review */
    public static final UploadState ErrorContent = new UploadState("ErrorContent");
    /** an image failed review */
    public static final UploadState ErrorImg = new UploadState("ErrorImg");
    /** words flagged by the review */
    public static final UploadState ErrorWords = new UploadState("ErrorWords");
    /** an image could not be sent */
    public static final UploadState ErrorSendImg = new UploadState("ErrorSendImg");

    private final String name;

    private UploadState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
