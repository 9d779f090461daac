/*
 * Expected result types for a dependency; only bool and integer can ever make a check pass.
 */
package com.cyvotia.app381412.script;

public enum ReturnType
{
  string, integer, bool;
}
