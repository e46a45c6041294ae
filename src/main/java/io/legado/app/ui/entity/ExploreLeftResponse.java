/*
 * Holds a name and a boxed selection flag; the constructor replaces the false default, so passing
 * null leaves the flag null.
 */
package io.legado.app.ui.entity;

public class ExploreLeftResponse {
    public String name;
    public Boolean isSelectEd = false;

    public ExploreLeftResponse(String name, Boolean isSelectEd) {
        this.name = name;
        this.isSelectEd = isSelectEd;
    }
}
