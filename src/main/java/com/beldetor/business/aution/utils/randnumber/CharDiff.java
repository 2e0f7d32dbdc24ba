/*
 * Fills an edit-distance table between two character arrays. It then walks back from the
 * bottom-right cell to list the operations of one cheapest path, preferring update, then insert,
 * then remove. Only operation kinds are returned, without positions.
 */
package com.beldetor.business.aution.utils.randnumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 列差异: the fewest column changes turning source into target (edit distance), as actions
 * 0 = update a column, 1 = insert a column, 2 = remove a column, in column order.
 */
class CharDiff {

    static int[] computeActions(char[] source, char[] target) {
        int n = source.length, m = target.length;
        int[][] cost = new int[n + 1][m + 1];
        // Turning i source characters into none costs i removals; the row below is the same for
        // inserts.
        for (int i = 0; i <= n; i++) cost[i][0] = i;
        for (int j = 0; j <= m; j++) cost[0][j] = j;
        for (int i = 1; i <= n; i++) {
            for (int j = 1; j <= m; j++) {
                int replace = cost[i - 1][j - 1] + (source[i - 1] == target[j - 1] ? 0 : 1);
                cost[i][j] = Math.min(replace, Math.min(cost[i - 1][j] + 1, cost[i][j - 1] + 1));
            }
        }
        List<Integer> actions = new ArrayList<>();
        int i = n, j = m;
        while (i > 0 || j > 0) {
            // For source ab and target b, the walk records update then remove; the reversal below
            // gives remove, update.
            if (i > 0 && j > 0 && cost[i][j] == cost[i - 1][j - 1] + (source[i - 1] == target[j - 1] ? 0 : 1)) {
                actions.add(0);
                i--;
                j--;
            } else if (j > 0 && cost[i][j] == cost[i][j - 1] + 1) {
                actions.add(1);
                j--;
            } else {
                actions.add(2);
                i--;
            }
        }
        int[] result = new int[actions.size()];
        // The walk collects actions from the end, so they are copied out backwards to read in
        // column order.
        for (int k = 0; k < result.length; k++) result[k] = actions.get(result.length - 1 - k);
        return result;
    }
}
