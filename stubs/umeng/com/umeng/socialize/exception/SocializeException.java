// Stand-in for the social SDK's SocializeException, written for this project.
package com.umeng.socialize.exception;

/** Handed to UMAuthListener.onError. The stand-in itself never raises it. */
public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
