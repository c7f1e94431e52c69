package cn.org.bjca.anysign.component.signatureview.model;

/**
 * Settings of the recognition service, read from assets/view_config.json.
 */
public class ServerConfig {
    private String url;
    private String rareWords;

    public String getUrl() {
        return url;
    }

    public String getRareWords() {
        return rareWords == null ? "" : rareWords;
    }
}
