/*
 * Holds a classification entry with a name, a pinyin string, a sex value and a boxed check flag,
 * which stays null if null is passed in.
 */
package io.legado.app.ui.entity;

public class ClassifyBean {
    public String name;
    public String pinyin;
    public String sex;
    public Boolean isCheck;
    public ClassifyBean(String name, String pinyin, String sex,Boolean isCheck) {
        this.name = name;
        this.pinyin = pinyin;
        this.sex = sex;
        this.isCheck = isCheck;
    }
}
