package kr.co.lanretra.monkeyvpn.shadowsocksr.database;

import lombok.Data;

/**
 * One SSR server profile, a row of the profile table.
 * individual holds package names, one per line, used when proxyApps is on.
 */
@Data
public class Profile {

    private int id;
    private String name = "";
    private String host = "";
    private int remotePort = 8388;
    private String password = "";
    private String method = "aes-256-cfb";
    private String protocol = "origin";
    private String obfs = "plain";
    private String url_group = "";
    private String dns = "8.8.8.8";
    // true : 앱별 설정 사용, bypass true : individual 앱 제외 / false : individual 앱만 사용
    private boolean proxyApps;
    private boolean bypass;
    private String individual = "";
}
