/*
 * Wraps a list of CIData records that hold only String fields, with accessors, equals, hashCode
 * and toString generated by Lombok @Data.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ConsultingInfoData {

    /**
     * Inner rather than static, so each instance is tied to an enclosing ConsultingInfoData.
     */
    public @Data
    class CIData {
        private String diposit_bank;
        private String diposit_account;
        private String account_holder;
        private String kakao;
        private String kakaoqr;
        private String realtime_talk;
        private String wechat;
        private String alipay;
        private String wechat_pay;
    }

    ArrayList<CIData> data;
}
