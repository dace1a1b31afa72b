/*
 * Response envelope holding a payload and a status code. transform wraps only data, which may be
 * null, in this package's Optional and drops the code.
 */
package app.selmera.network.bean;

public class ResponseResult<T> {
    public T data;
    public int code;

    public Optional<T> transform() {
        return new Optional<>(data);
    }
}
