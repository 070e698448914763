package com.syrono.fangkehui.exception;

/**
 * Thrown when a chart is asked to draw with data it cannot draw.
 */
public class OnDrawingException extends Exception {
    public OnDrawingException(String message) {
        super(message);
    }
}
