package app.module.core.ui.modules.web;

import java.io.Serializable;

/**
 * How X5WebActivity shows a page: WebParams.create() gives a title bar, no menu, a URL (not
 * markup) and the script bridge named "android"; the setters chain.
 */
public class WebParams implements Serializable {

    private boolean titleHidden;
    private boolean menuEnabled;
    private boolean flag;
    private final String jsInterfaceName = "android";
    private final boolean htmlContent = false;

    public static WebParams create() {
        return new WebParams();
    }

    public WebParams setTitleVisible(boolean visible) {
        titleHidden = !visible;
        return this;
    }

    public WebParams setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        return this;
    }

    public WebParams setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean isTitleHidden() {
        return titleHidden;
    }

    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public String getJsInterfaceName() {
        return jsInterfaceName;
    }

    public boolean isHtmlContent() {
        return htmlContent;
    }
}
