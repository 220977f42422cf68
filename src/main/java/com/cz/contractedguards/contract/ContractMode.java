/*
 * Lists the four contract modes and gives each a successor for cycling.
 */
package com.cz.contractedguards.contract;

public enum ContractMode {
    FOLLOW,
    HOLD,
    GUARD_POST,
    PATROL;

    /**
     * Steps in declaration order, with PATROL wrapping back to FOLLOW.
     */
    public ContractMode next() {
        return switch (this) {
            case FOLLOW -> HOLD;
            case HOLD -> GUARD_POST;
            case GUARD_POST -> PATROL;
            case PATROL -> FOLLOW;
        };
    }
}
