package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Jobs: the list mode of a station exam (MainActivity) and its example scoring. */
public class StationListTest extends StationTestBase {

	@Test
	public void listFiltersOpensScoringAndMarksAbsent() throws Exception {
		scoreOnServer("2004");
		MainActivity main = (MainActivity) loginAt("station1", 10);
		ViewGroup segment = main.findViewById(R.id.segment);
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("未考(3)", ((TextView) segment.getChildAt(0)).getText().toString());
		assertEquals("已考(1)", ((TextView) segment.getChildAt(1)).getText().toString());

		((ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
		Intent score = started(main, ScoreActivity.class);
		assertEquals("2002", score.getStringExtra("userID"));
		Bundle time = score.getBundleExtra("bundle");
		assertTrue(time.getLong("examElapseTime") > 3 * 60000 && time.getLong("examElapseTime") <= 4 * 60000);
		assertEquals(2 * 60000, time.getLong("scoreElapseTime"));

		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> ((TextView) segment.getChildAt(1)).getText().toString().equals("已考(2)"));
		segment.getChildAt(1).performClick();
		waitFor(() -> list.getChildCount() == 2);
		ViewGroup scored = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
		assertEquals("已考 40", ((TextView) scored.getChildAt(5)).getText() + " " + ((TextView) scored.getChildAt(6)).getText());
		scored.performClick();
		started(main, ScoreViewSeeNewActivity.class);
	}

	@Test
	public void groupOutsideItsTimeAsksOrRefusesPerTimePlan() {
		MainActivity main = (MainActivity) loginAt("group1", 10);
		ListView groups = main.findViewById(R.id.groupList);
		waitFor(() -> groups.getChildCount() == 2);
		tapGroup(groups, 1);
		assertEquals("当前学生还没有开始考试，请确认是否继续评分？", dialogMessage());
		confirmDialog();
		Intent score = started(main, ScoreForGroupActivity.class);
		assertEquals(StudentTimeState.Before.ordinal(), score.getBundleExtra("bundle").getInt("studentTimeState"));
		tapGroup(groups, 0);
		assertEquals("当前学生考试时间已过,请确认是否继续评分？", dialogMessage());
		prefs().edit().putString("timePlan", "0").commit();
		tapGroup(groups, 1);
		assertEquals("该考生考试时间未到，不能提前评分", dialogMessage());
	}

	private static void tapGroup(ListView groups, int position) {
		groups.performItemClick(groups.getChildAt(position), position, position);
		confirmDialog();
	}

	@Test
	public void exampleScoringUsesAPlaceholderStudent() {
		MainActivity main = (MainActivity) loginAt("station1", 0);
		waitFor(() -> main.examAdapter.getCount() == 4);
		main.findViewById(R.id.exampleScore).performClick();
		Intent score = started(main, ScoreActivity.class);
		assertEquals("-1", score.getStringExtra("userID"));
		assertEquals("张三", score.getStringExtra("userName"));
	}
}
