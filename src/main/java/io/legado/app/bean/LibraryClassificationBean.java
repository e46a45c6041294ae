/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package io.legado.app.bean;

public class LibraryClassificationBean {
}
