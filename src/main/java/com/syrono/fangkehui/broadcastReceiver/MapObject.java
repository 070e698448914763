/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package com.syrono.fangkehui.broadcastReceiver;

public interface MapObject {
}
