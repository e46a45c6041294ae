package io.legado.app.bean;

/**
 * The Result of an answer whose caller reads only the envelope's Status and ErrorMsg (feedback).
 */
public class BaseBean {
}
