package com.elteza.fortune.callback;

/**
 * Callbacks from the sudoku board: a rejected move, the new 81-character board after an accepted
 * move, and a message to show to the player.
 */
public interface SudoCallback {
    void onInvalidMove();

    void onBoardChanged(String board);

    void onMessage(String msg);
}
