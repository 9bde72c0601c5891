// Stand-in of the platform's join types: INNER drops unmatched left rows, LEFT keeps them with nulls.
package kd.bos.algo;

public enum JoinType {
    INNER, LEFT
}
