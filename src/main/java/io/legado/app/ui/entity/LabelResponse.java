/*
 * Carries a single public label text string, with no constructor logic or validation.
 */
package io.legado.app.ui.entity;

public class LabelResponse {
    public String labelContent;
}
