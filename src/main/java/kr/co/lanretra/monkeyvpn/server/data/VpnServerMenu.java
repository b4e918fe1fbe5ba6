/*
 * Lombok data object pairing a menu type with a status string.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import lombok.Data;

@Data
public class VpnServerMenu {
    private String type;
    private String status;
}
