/*
 * Holds one DNS entry; isSelect starts false until set.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import lombok.Data;

@Data
public class DnsData {
    private String dns_icon;
    private String dns_type;
    private String ip;
    private boolean isSelect = false;
}
