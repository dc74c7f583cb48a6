/*
 * Stand-in for the MiYuGame SDK's callback type of the same name.
 */
package com.miyu.game.lib.callback;

public interface MiYuGameExitCallback
{
  void exitGame();
}
