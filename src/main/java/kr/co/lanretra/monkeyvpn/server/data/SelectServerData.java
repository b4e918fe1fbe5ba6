/*
 * Groups four strings describing a chosen server, with Lombok-generated accessors.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import lombok.Data;

@Data
public class SelectServerData {
    String serverType;
    String serverInfo;
    String serverTime;
    String serverTraffic;
}
