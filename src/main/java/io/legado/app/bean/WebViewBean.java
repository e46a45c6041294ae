package io.legado.app.bean;

/**
 * A text page of the server by tag (App/Currency/getInfoByTag), such as the user agreement. content
 * is an HTML fragment, shown inside a web view.
 */
public class WebViewBean {
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
