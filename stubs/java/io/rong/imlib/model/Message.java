// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a messaging service that
// cannot be had here: it keeps what the app gives it and opens conversations; no messages travel.
package io.rong.imlib.model;

/** A chat message; the stand-in carries none, so it has no content. */
public class Message {
}
