package kr.co.lanretra.monkeyvpn.server.data;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

// 결제상품 세팅 데이터 구조
@Data
public class PaymentData {

    ArrayList<Payment> data;

    /**
     * Non-static inner class, so each Payment holds a reference to its enclosing PaymentData.
     * Counts, days and prices are kept as text.
     */
    @Data
    public class Payment implements Serializable , Comparable{
        // 아이디
        private String pc_idx;
        // 결제사이트코드
        private String pc_site;
        // 결제 상품명
        private String pc_name;
        // 결제 상품명 (중국어)
        private String pc_name_cn;
        // 결제 상품명 (영어)
        private String pc_name_en;
        // 결제 상품명 (일본어)
        private String pc_name_jp;
        // 결제 상품 갯수
        private String pc_cnt;
        // 사용 가능 일수
        private String pc_day;
        // 구독 상품 여부
        private String pc_subscription_is;
        // 한국 결제 가격
        private String pc_price_kr;
        // 중국 결제 가격
        private String pc_price_cn;
        // 영어권 결제 가격
        private String pc_price_en;
        // 일본 결제 가격
        private String pc_price_jp;
        // 결제 상품 순서
        private String pc_order;

        @Override
        public int compareTo(Object o) {
            // String comparison, not numeric: "10" sorts before "9". A null pc_order throws.
            return pc_order.compareTo(((Payment) o).getPc_order());
        }
    }

}
