/*
 * One shared instance, created when the class loads, keeps the service URL that the caller sets.
 * The two path getters return fixed strings.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

/**
 * Holds the address of the real-name authentication service and its paths.
 */
public class IdentityManager {
    private static final IdentityManager instance = new IdentityManager();

    /**
     * Stays null until setAuthServiceUrl is called, and the value is stored without any check.
     */
    private String authServiceUrl;

    public static IdentityManager getInstance() {
        return instance;
    }

    public String getAuthServiceUrl() {
        return authServiceUrl;
    }

    public void setAuthServiceUrl(String url) {
        this.authServiceUrl = url;
    }

    public String getAuthPath() {
        return "/ctid/auth";
    }

    public String getAuthResultPath() {
        return "/ctid/authResult";
    }
}
