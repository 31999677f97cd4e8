// Stand-in for UMeng's game agent (its package is not served): hands on to UMeng's MobclickAgent.
package com.umeng.analytics.game

import android.content.Context

import com.umeng.analytics.MobclickAgent

object UMGameAgent {
    fun init(context: Context) = MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME)

    fun onResume(context: Context) = MobclickAgent.onResume(context)

    fun onPause(context: Context) = MobclickAgent.onPause(context)
}
