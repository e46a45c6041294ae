package io.legado.app.network;

/**
 * The envelope of every back-end answer: {"Status":200,"Result":...,"ErrorMsg":null,
 * "ServerTime":<epoch seconds>,"isCache":false}. Java with public fields, so Kotlin callers read
 * Result as a platform type (t.Result.x without a null check).
 *
 * Status 200 is success; 258 is silent; 551 is a failed login; any other status carries its
 * reason in ErrorMsg.
 */
public class Response<T> {
    public int Status;
    public T Result;
    public String ErrorMsg;
    /** Server clock in epoch seconds. */
    public long ServerTime;
    /** True when the answer came from a local cache instead of the network. */
    public boolean isCache;
}
