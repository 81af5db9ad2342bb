/*
 * Order counts held in two lists of state and count pairs, one for order states and one for check
 * states. The two nested types name the count differently, cnt and stateNum, so each list must be
 * read with its own getter. A state that is not in a list simply has no entry.
 */
package com.dratetra.mall.blocktrade.mvp.model.mine;

import java.util.List;

// 订单数量统计
public class SelfCountEntity {
    private List<OrderStateCountsDTO> orderStateCounts;
    private List<CheckStateCountsDTO> checkStateCounts;

    public List<OrderStateCountsDTO> getOrderStateCounts() {
        return orderStateCounts;
    }

    public List<CheckStateCountsDTO> getCheckStateCounts() {
        return checkStateCounts;
    }

    public static class OrderStateCountsDTO {
        private int state;
        private int cnt;

        public int getState() {
            return state;
        }

        public int getCnt() {
            return cnt;
        }
    }

    public static class CheckStateCountsDTO {
        private int state;
        private int stateNum;

        public int getState() {
            return state;
        }

        public int getStateNum() {
            return stateNum;
        }
    }
}
