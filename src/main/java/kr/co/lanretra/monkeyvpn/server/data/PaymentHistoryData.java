package kr.co.lanretra.monkeyvpn.server.data;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

// 결제내역 보기 데이터 구조
@Data
public class PaymentHistoryData {

    /**
     * Stays null until set.
     */
    ArrayList<PaymentHistory> data;

    /**
     * Non-static inner class bound to its PaymentData. Price, status and time stay text exactly as
     * received.
     */
    @Data
    public class PaymentHistory implements Serializable {
        // 결제 상품명
        private String pc_name;
        // 결제 상품명 (중국어)
        private String pc_name_cn;
        // 결제 상품명 (영어)
        private String pc_name_en;
        // 결제 상품명 (일본어)
        private String pc_name_jp;
        // 결제 채널명
        private String p_store_type;
        // 결제 가격
        private String p_purchasePrice;
        // 결제 상태
        private String p_status;
        // 결제 일자
        private String p_purchasetime;
        // 한국 결제 가격
        private String pc_price_kr;
        // 중국 결제 가격
        private String pc_price_cn;
        // 영어권 결제 가격
        private String pc_price_en;
        // 일본 결제 가격
        private String pc_price_jp;
    }

}
