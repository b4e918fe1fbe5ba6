// Stand-in for the native SSR executables (ssr-local and the tunnel it serves): checks a profile's settings as the executable would and refuses a bad one; it carries no traffic.
package standin.ssr;

import java.util.Arrays;
import java.util.List;

public final class SsrLocal {

    private static final List<String> METHODS = Arrays.asList("none", "table", "rc4", "rc4-md5", "rc4-md5-6",
            "aes-128-cfb", "aes-192-cfb", "aes-256-cfb", "aes-128-ctr", "aes-192-ctr", "aes-256-ctr",
            "bf-cfb", "camellia-128-cfb", "camellia-192-cfb", "camellia-256-cfb", "cast5-cfb", "des-cfb",
            "idea-cfb", "rc2-cfb", "seed-cfb", "salsa20", "chacha20", "chacha20-ietf");
    private static final List<String> PROTOCOLS = Arrays.asList("origin", "verify_deflate", "auth_sha1_v4",
            "auth_aes128_md5", "auth_aes128_sha1", "auth_chain_a", "auth_chain_b");
    private static final List<String> OBFS = Arrays.asList("plain", "http_simple", "http_post", "random_head",
            "tls1.2_ticket_auth", "tls1.2_ticket_fastauth");

    private SsrLocal() {
    }

    /**
     * @return null when the executable would start with these settings, else the reason it refuses them
     */
    public static String check(String host, int port, String password, String method, String protocol, String obfs) {
        if (host == null || !host.matches("[A-Za-z0-9.\\-]+|\\[?[0-9A-Fa-f:]+]?") || host.startsWith(".") || host.endsWith(".")) {
            return "invalid server host: " + host;
        }
        if (port < 1 || port > 65535) {
            return "invalid server port: " + port;
        }
        if (password == null || password.isEmpty()) {
            return "no password";
        }
        if (!METHODS.contains(method)) {
            return "unsupported method: " + method;
        }
        if (!PROTOCOLS.contains(protocol)) {
            return "unsupported protocol: " + protocol;
        }
        if (!OBFS.contains(obfs)) {
            return "unsupported obfs: " + obfs;
        }
        return null;
    }
}
