/*
 * Holds one DNS history record as text content and a date string.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import lombok.Data;

@Data
public class DnsHistoryData {
    private String content;
    private String date;
}
