/*
 * Holds the string key constants for contract data and cannot be instantiated. Keys for a
 * contracted mob (owner, mode, post and patrol position with dimension and radius, creeper
 * cooldown) are grouped after ROOT, while the Current-prefixed keys after PLAYER_ROOT cover a
 * player's post and patrol position. Each value is the literal key string, so editing one means
 * data saved under the old string is no longer found by it.
 */
package com.cz.contractedguards.contract;

public final class ContractData {
    public static final String ROOT = "ContractedGuards";
    public static final String OWNER = "Owner";
    public static final String MODE = "Mode";
    public static final String POST_X = "PostX";
    public static final String POST_Y = "PostY";
    public static final String POST_Z = "PostZ";
    public static final String POST_DIM = "PostDim";
    public static final String GUARD_RADIUS = "GuardRadius";
    public static final String PATROL_X = "PatrolX";
    public static final String PATROL_Y = "PatrolY";
    public static final String PATROL_Z = "PatrolZ";
    public static final String PATROL_DIM = "PatrolDim";
    public static final String PATROL_RADIUS = "PatrolRadius";
    public static final String CREEPER_CD = "CreeperCooldown";

    public static final String PLAYER_ROOT = "ContractedGuardsPlayer";
    public static final String PLAYER_POST_X = "CurrentPostX";
    public static final String PLAYER_POST_Y = "CurrentPostY";
    public static final String PLAYER_POST_Z = "CurrentPostZ";
    public static final String PLAYER_POST_DIM = "CurrentPostDim";
    public static final String PLAYER_PATROL_X = "CurrentPatrolX";
    public static final String PLAYER_PATROL_Y = "CurrentPatrolY";
    public static final String PLAYER_PATROL_Z = "CurrentPatrolZ";
    public static final String PLAYER_PATROL_DIM = "CurrentPatrolDim";

    /**
     * The private constructor leaves only the static constants for use.
     */
    private ContractData() {
    }
}
