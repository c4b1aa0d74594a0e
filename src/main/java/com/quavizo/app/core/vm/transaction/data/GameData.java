/*
 * Wraps the reply's list of GameDetail entries.
 */
package com.quavizo.app.core.vm.transaction.data;

import java.util.List;

/**
 * Games that take transfers (transfer_gamelist).
 */
public class GameData {
    public List<GameDetail> list;
}
