/*
 * Builds a Swing toolbar of five filter combo boxes (status, type, date, level, resource) and
 * keeps a parallel list of five strings, indexed by FilterField ordinal, that describes the
 * current selection. Date choices go through applyDateFilter, which turns the chosen option into a
 * TimeRange list from calendar bounds around today or a given date. It then calls
 * updateFilterValue, which writes the list's text into the values, rebuilds the FilterCriteria
 * and, when the frame is shown, opens a FilterDialog and tells the ContentListener. setFilter
 * drives the combos the other way, from a stored criteria, with a flag that stops that rebuild.
 * The level and resource combos are refilled from the document's data when entries, records or the
 * level count change.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Account;
import com.brabeza.AppSettings;
import com.brabeza.Constants;
import com.brabeza.LogEntry;
import com.brabeza.TimeRange;
import com.brabeza.dateutil.ErrorLog;
import com.brabeza.dateutil.FilterListener;
import com.brabeza.dateutil.ListenerRegistry;
import com.brabeza.dateutil.SongTableModel;
import com.brabeza.dateutil.Strings;
import com.brabeza.dateutil.ValueProvider;

/**
 * Acts both as the visible filter bar and as a FilterListener; onAttach and onDetach do nothing,
 * while onEntriesChanged and onRecordsChanged refill the level and resource combos.
 */
public class FilterToolbar
	extends JToolBar
	implements FilterListener, ValueProvider
{
	/**
	 * Each option text is built when the class loads by running its literal through toXorChars,
	 * then xorCharsToString, then Strings.decode. applyDateFilter and setFilter match combo
	 * selections against these texts with equals, so two options that decode to the same text
	 * could not be told apart, and the first matching branch would win.
	 */
	public static final String statusAllOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String typeAllOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String dateAllOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String levelAnyOption = Strings.decode(xorCharsToString(toXorChars("")));

	/**
	 * Holds exactly five entries once resetValues has run, in the order status, type, date, level,
	 * resource; every reader and writer indexes it by FilterField ordinal, so that order must
	 * match the enum.
	 */
	private ArrayList<String> values = null;
	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;

	ToolbarHelper helper;
	private ContentListener callback = null;

	FilterSelection currentFilter = null;
	/**
	 * Index of the last date option that was accepted; applyDateFilter restores it when the user
	 * cancels a date or period prompt, so the combo does not keep showing an option that was never
	 * applied.
	 */
	private int dateIndex = 0;

	/**
	 * Entry 0 is matched in setFilter, entry 1 is the toolbar label, entry 2 is the tag prefix
	 * shared by parseRanges and fillResourceCombo, and entries 3 and 4 go to ErrorLog.
	 */
	private static final String[] encodedLabels = {
		xorCharsToString(toXorChars("")),
		xorCharsToString(toXorChars("")),
		xorCharsToString(toXorChars("")),
		xorCharsToString(toXorChars("")),
		xorCharsToString(toXorChars(""))
	};

	private boolean visible = false;

	public static final String resourceAllOption = Strings.decode(xorCharsToString(toXorChars("")));

	public static final String weekRangeOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String weekRangeExclusiveOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String monthRangeOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String monthRangeExclusiveOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String dayRangeOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String dayRangeExclusiveOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String quarterRangeOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String quarterRangeExclusiveOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String yearRangeOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String yearRangeExclusiveOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String daySpanOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String weekSpanOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String monthSpanOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String quarterSpanOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String yearSpanOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String currentPeriodOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String specificDateOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String periodOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String rollingPresetOne = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String rollingPresetTwo = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String rollingPresetThree = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String rollingPresetFour = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String rollingPresetFive = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusOptionFour = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusOptionThree = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusOptionOne = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusOptionTwo = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String rollingPresetSix = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusOptionFive = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusRecentOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String statusOtherOption = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String typeOptionB = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String typeOptionC = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String typeOptionD = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String reserveOptionOne = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String reserveOptionTwo = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String reserveOptionThree = Strings.decode(xorCharsToString(toXorChars("")));
	public static final String levelNoneOption = Strings.decode(xorCharsToString(toXorChars("")));

	public static boolean debugFlag = false;

	private Action levelAction = null;
	private Action resourceAction = null;

	private SongTableModel source = null;
	private boolean refreshing = false;

	/**
	 * The visible flag must be set before initialize runs, because initialize reads it to decide
	 * whether the longer list of date options is offered.
	 */
	public FilterToolbar( final String name, final ContentListener callback, final boolean visible)
	{
		super( name);
		this.visible = visible;
		initialize( callback);
	}

  /**
   * Sets visible to true, so the extra day, quarter, year and span date options are left out. It
   * also keeps source so that onEntriesChanged can size the level combo from it.
   */
  public FilterToolbar( final String name, final ContentListener callback, final SongTableModel source)
  {
		super( name);
		visible = true;
		this.source = source;
		initialize( callback);
	}

	/**
	 * A null ranges argument falls back to timeRanges, which initialize seeds with a single ANY
	 * range. The text is stored at the given field's slot. While setFilter is running (updating is
	 * true), only that slot changes: the criteria is not rebuilt and the callback is not told.
	 */
	private void updateFilterValue( final FilterField code, LinkedList<TimeRange> ranges)
	{
	  if ( null == ranges)
	  {
	    ranges = timeRanges;
	  }
		String period = SPVFrame.getDocument().rangesText( ranges);
		values.set( code.ordinal(), period);

		if ( ! updating)
		{
			// The new criteria keeps the previous name and takes the current five values.
			filter = new FilterCriteria( filter.getName(), values);
			if ( SPVFrame.isShown() && ! TrialCheck.g())
			{
				SPVFrame.showDialog( new FilterDialog( AppContext.getInstance().getContext().getFrame(), new FilterCriteria( filter.getName(), values)));
				callback.filterChanged( false, this);
			}
		}
	}

	/**
	 * Call order matters. The values list is filled before the first FilterCriteria is made, each
	 * combo is added in the same left-to-right order as the FilterField slots, and the action
	 * listeners are attached only once all five combos exist.
	 */
	public void initialize( final ContentListener callback)
	{
		boolean debugMode = FilterToolbar.debugFlag;
		// Registers this toolbar with the shared ListenerRegistry before any widgets are built.
		ListenerRegistry.getInstance().register( this);
		this.callback = callback;
		setFloatable( false);

		JLabel label = new JLabel( Strings.decode(encodedLabels[1]));
		add( label);
		addSeparator();

		helper = new ToolbarHelper( this);
		// The constructor argument only sets capacity, not size. resetValues must add the five
		// defaults before updateFilterValue or refreshValues call set, which would otherwise throw
		// IndexOutOfBoundsException.
		values = new ArrayList<String>( FilterField.values().length);
		resetValues();
		filter = new FilterCriteria( "", values);

		Vector<String> options = new Vector<String>();
		options.addElement( statusAllOption);
		options.addElement( statusOptionOne);
		options.addElement( statusOptionTwo);
		options.addElement( statusOptionThree);
		options.addElement( statusOptionFour);
		options.addElement( statusOtherOption);
		options.addElement( statusRecentOption);
		options.addElement( statusOptionFive);
		statusCombo = new JComboBox( options);
		// Capping the maximum size at the preferred size stops the toolbar's layout from
		// stretching the combo across spare width.
		statusCombo.setMaximumSize( statusCombo.getPreferredSize());
		add( statusCombo);

		addSeparator();

		options = new Vector<String>();
		options.addElement( typeAllOption);
		options.addElement( typeOptionC);
		options.addElement( typeOptionD);
		options.addElement( typeOptionB);
		typeCombo = new JComboBox( options);
		typeCombo.setMaximumSize( typeCombo.getPreferredSize());
		add( typeCombo);

		addSeparator();

		options = new Vector<String>();
		options.addElement( dateAllOption);
		options.addElement( daySpanOption);
		options.addElement( currentPeriodOption);
		options.addElement( weekRangeOption);
		options.addElement( weekRangeExclusiveOption);
		options.addElement( monthRangeOption);
		options.addElement( monthRangeExclusiveOption);
		options.addElement( specificDateOption);

		options.addElement( rollingPresetOne);
		options.addElement( rollingPresetTwo);
		options.addElement( rollingPresetThree);
		options.addElement( rollingPresetFour);
		options.addElement( rollingPresetFive);

		// Without the visible flag, ten more range and span options are appended after the rolling
		// presets. periodOption and rollingPresetSix are never listed, so their branches in
		// applyDateFilter are reached only when a caller passes them as value.
		if ( ! visible)
		{
			options.addElement( dayRangeOption);
			options.addElement( dayRangeExclusiveOption);
			options.addElement( quarterRangeOption);
			options.addElement( quarterRangeExclusiveOption);
			options.addElement( yearRangeOption);
			options.addElement( yearRangeExclusiveOption);
			options.addElement( weekSpanOption);
			options.addElement( monthSpanOption);
			options.addElement( quarterSpanOption);
			options.addElement( yearSpanOption);
		}

		dateCombo = new JComboBox( options);
		dateCombo.setMaximumSize( dateCombo.getPreferredSize());
		add( dateCombo);

		addSeparator();
		// timeRanges is the fallback date range for updateFilterValue and refreshValues; it starts
		// as a single ANY range.
		timeRanges = new LinkedList<TimeRange>();
		timeRanges.add( new TimeRange( TimeRange.ANY, Constants.IS_ANY_VALUE, null, null, true));

		options = new Vector<String>();
		options.addElement( levelAnyOption);
		options.addElement( levelNoneOption);
		levelCombo = new JComboBox( options);
		levelCombo.setMaximumSize( new Dimension( (int)levelCombo.getPreferredSize().getWidth(), (int)levelCombo.getPreferredSize().getHeight()));
		add( levelCombo);

		addSeparator();

		options = new Vector<String>();
		options.addElement( resourceAllOption);
		resourceCombo = new JComboBox( options);
		// The resource combo is capped at 200 pixels wide because its items come from log data and
		// tag names of any length; the height stays at the preferred height.
		resourceCombo.setMaximumSize( new Dimension( 200, (int)resourceCombo.getPreferredSize().getHeight()));
		add( resourceCombo);

		addSeparator();

    statusCombo.addActionListener( new StatusChangeListener(this, statusAllOption));
		typeCombo.addActionListener( new TypeChangeListener(this, typeAllOption));
		dateCombo.addActionListener( new DateChangeListener(this, dateAllOption));
		installLevelListener();
		installResourceListener();

		if (debugMode){ SPVFrame.xb++;}
	}

	/**
	 * Removes the previously installed listener before adding a new one, so repeated calls never
	 * leave two LevelChangeListener instances firing on the same combo.
	 */
	private void installLevelListener()
	{
		if (null != levelAction)
		{
			levelCombo.removeActionListener( levelAction);
		}
		levelAction = new LevelChangeListener(this);
		levelCombo.addActionListener(levelAction);
	}
	/**
	 * Same replace-then-add pattern as installLevelListener, for the resource combo.
	 */
	private void installResourceListener()
	{
		if (null != resourceAction)
		{
			resourceCombo.removeActionListener( resourceAction);
		}
		resourceAction = new ResourceChangeListener(this);
		resourceCombo.addActionListener( resourceAction);
	}

	private boolean checkState()
	{
		if (ScaleUtil.isLimited())
		{
			ErrorLog.log( 10, encodedLabels[4]);
		}
		return ScaleUtil.isLimited();
	}

	/**
	 * An empty value means the current date combo selection is used. A non-null selectedDate
	 * replaces "now" as the reference time and switches the branches to the TimeRange forms that
	 * take explicit bounds.
	 */
	public void applyDateFilter( String value, final GregorianCalendar selectedDate)
	{
	  boolean debugMode = FilterToolbar.debugFlag;
	  boolean dateSelected = false;
		if ( value.equals(""))
		{
		  value = (String)dateCombo.getSelectedItem();
    }

		final GregorianCalendar today = new GregorianCalendar();
		if ( selectedDate == null)
		{
		  today.setTimeInMillis( System.currentTimeMillis());
		  if ( debugMode)
		  {
		    dateSelected = true;
		    today.setTimeInMillis( selectedDate.getTimeInMillis());
		  }
		} else
		{
		  dateSelected = true;
		  today.setTimeInMillis( selectedDate.getTimeInMillis());
		}

		// All bounds are derived from clones, so today stays unchanged for the week, month,
		// quarter and year calculations that follow.
		final GregorianCalendar todayStart = (GregorianCalendar)today.clone();
		CalendarUtil.toStart( todayStart, false);
		final GregorianCalendar todayEnd = (GregorianCalendar)todayStart.clone();
		CalendarUtil.toStart( todayEnd, false);
		// Adding one day and taking away one second gives an end of 23:59:59 on the same day, so
		// the range is inclusive and does not touch the next day.
		todayEnd.add( Calendar.DAY_OF_YEAR, 1);
		todayEnd.add( Calendar.SECOND, -1);

		// The first day of the week comes from the document settings and is set on today before
		// DAY_OF_WEEK is read, so the week bounds follow that setting.
		today.setFirstDayOfWeek( SPVFrame.getDocument().getFirstDayOfWeek());
		final int currentDay = today.get( Calendar.DAY_OF_WEEK);
		// Example: today is Sunday (Calendar value 1) and the week starts on Monday (2), so shift
		// is -1; adding 7 gives 6, and weekStart moves back six days to Monday.
		int shift = currentDay - today.getFirstDayOfWeek();
		// step back to the most recent first day of the week
		if ( shift < 0)
		{
		  shift += 7;
		}
		final GregorianCalendar weekStart = (GregorianCalendar)today.clone();
		weekStart.add( Calendar.DAY_OF_MONTH, -shift);
		CalendarUtil.toStart( weekStart, false);
		final GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
		weekEnd.add( Calendar.DAY_OF_MONTH, 7);
		weekEnd.add( Calendar.SECOND, -1);

		final GregorianCalendar monthStart = (GregorianCalendar)today.clone();
		CalendarUtil.toStart( monthStart, true);
		final GregorianCalendar monthEnd = (GregorianCalendar)monthStart.clone();
		monthEnd.add( Calendar.MONTH, 1);
		monthEnd.add( Calendar.SECOND, -1);

    final int currentQuarter = CalendarUtil.quarterOf( today.get( Calendar.MONTH));
    final GregorianCalendar quarterStart = (GregorianCalendar)today.clone();
    // The formula assumes quarters are numbered from one. If quarterOf returns 2, the month
    // becomes 3, which is April in Calendar's zero-based months, and adding 3 months minus one
    // second gives the end of June.
    quarterStart.set( Calendar.MONTH, 3*currentQuarter - 3);
    CalendarUtil.toStart( quarterStart, true);
    final GregorianCalendar quarterEnd = (GregorianCalendar)quarterStart.clone();
    quarterEnd.add( Calendar.MONTH, 3);
    quarterEnd.add( Calendar.SECOND, -1);

    final GregorianCalendar yearStart = (GregorianCalendar)today.clone();
    // The same toStart(..., true) call is used for the month bounds. Setting MONTH to January
    // afterwards gives the first day of the year, and yearEnd is one year later minus one second.
    CalendarUtil.toStart( yearStart, true);
    yearStart.set( Calendar.MONTH, Calendar.JANUARY);
    final GregorianCalendar yearEnd = (GregorianCalendar)yearStart.clone();
    yearEnd.add( Calendar.YEAR, 1);
    yearEnd.add( Calendar.SECOND, -1);

    LinkedList<TimeRange> ranges = null;
    // "All" records the index and passes null ranges, so updateFilterValue stores the text of
    // timeRanges. In debug mode this check is skipped and the option reaches the final update
    // below.
    if ( value.equals( dateAllOption))
    {
      if ( ! debugMode)
      {
        dateIndex = dateCombo.getSelectedIndex();
        updateFilterValue( FilterField.DATE, ranges);
        return;
      }
    }

    if ( value.equals( currentPeriodOption))
    {
      CalendarData.ask( SPVFrame.instance);
      // Any status other than 1 is treated as a cancel: the combo goes back to the last accepted
      // index and the filter is left unchanged.
      if ( 1 != CalendarData.getStatus())
      {
        dateCombo.setSelectedIndex( dateIndex);
        return;
      } else
      {
        ranges = TimeRange.currentPeriod( CalendarData.getStart(), CalendarData.getEnd());
      }
    } else if ( value.equals( dayRangeOption))
    {
      if ( dateSelected)
      {
        // The boolean form is used when a date was given, with true for the plain options and
        // false for the matching exclusive ones. Without a date, the WITHIN and OUTSIDE forms are
        // used instead.
        ranges = TimeRange.range( todayStart.getTime(), todayEnd.getTime(), true);
      } else
      {
        ranges = TimeRange.range( TimeRange.WITHIN, todayStart.getTime(), todayEnd.getTime());
      }
    } else if ( value.equals( weekRangeOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( weekStart.getTime(), weekEnd.getTime(), true);
      } else
      {
        ranges = TimeRange.range( TimeRange.WITHIN, weekStart.getTime(), weekEnd.getTime());
      }
    } else if ( value.equals( monthRangeOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( monthStart.getTime(), monthEnd.getTime(), true);
      } else
      {
        ranges = TimeRange.range( TimeRange.WITHIN, monthStart.getTime(), monthEnd.getTime());
      }
    } else if ( value.equals( quarterRangeOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( quarterStart.getTime(), quarterEnd.getTime(), true);
      } else
      {
        ranges = TimeRange.range( TimeRange.WITHIN, quarterStart.getTime(), quarterEnd.getTime());
      }
    } else if ( value.equals( yearRangeOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( yearStart.getTime(), yearEnd.getTime(), true);
      } else
      {
        ranges = TimeRange.range( TimeRange.WITHIN, yearStart.getTime(), yearEnd.getTime());
      }
    } else if ( value.equals( dayRangeExclusiveOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( todayStart.getTime(), todayEnd.getTime(), false);
      } else
      {
        ranges = TimeRange.range( TimeRange.OUTSIDE, todayStart.getTime(), todayEnd.getTime());
      }
    } else if ( value.equals( weekRangeExclusiveOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( weekStart.getTime(), weekEnd.getTime(), false);
      } else
      {
        ranges = TimeRange.range( TimeRange.OUTSIDE, weekStart.getTime(), weekEnd.getTime());
      }
    } else if ( value.equals( monthRangeExclusiveOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( monthStart.getTime(), monthEnd.getTime(), false);
      } else
      {
        ranges = TimeRange.range( TimeRange.OUTSIDE, monthStart.getTime(), monthEnd.getTime());
      }
    } else if ( value.equals( quarterRangeExclusiveOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( quarterStart.getTime(), quarterEnd.getTime(), false);
      } else
      {
        ranges = TimeRange.range( TimeRange.OUTSIDE, quarterStart.getTime(), quarterEnd.getTime());
      }
    } else if ( value.equals( yearRangeExclusiveOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.range( yearStart.getTime(), yearEnd.getTime(), false);
      } else
      {
        ranges = TimeRange.range( TimeRange.OUTSIDE, yearStart.getTime(), yearEnd.getTime());
      }
    } else if ( value.equals( daySpanOption))
    {
      if ( dateSelected)
      {
        // Span options call span with explicit bounds when a date was given, and spanToNow
        // otherwise.
        ranges = TimeRange.span( todayStart.getTime(), todayEnd.getTime());
      } else
      {
        ranges = TimeRange.spanToNow( todayStart.getTime(), todayEnd.getTime());
      }
    } else if ( value.equals( weekSpanOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.span( weekStart.getTime(), weekEnd.getTime());
      } else
      {
        ranges = TimeRange.spanToNow( weekStart.getTime(), weekEnd.getTime());
      }
    } else if ( value.equals( monthSpanOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.span( monthStart.getTime(), monthEnd.getTime());
      } else
      {
        ranges = TimeRange.spanToNow( monthStart.getTime(), monthEnd.getTime());
      }
    } else if ( value.equals( quarterSpanOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.span( quarterStart.getTime(), quarterEnd.getTime());
      } else
      {
        ranges = TimeRange.spanToNow( quarterStart.getTime(), quarterEnd.getTime());
      }
    } else if ( value.equals( yearSpanOption))
    {
      if ( dateSelected)
      {
        ranges = TimeRange.span( yearStart.getTime(), yearEnd.getTime());
      } else
      {
        ranges = TimeRange.spanToNow( yearStart.getTime(), yearEnd.getTime());
      }
    } else if ( value.equals( specificDateOption))
    {
      DateLookup.lookup( SPVFrame.instance, LookupType.DATE);
      // A cancelled date prompt restores the previous selection. A confirmed prompt that returns a
      // null date leaves ranges null, which falls back to timeRanges.
      if ( DateLookup.getStatus() != 1)
      {
        dateCombo.setSelectedIndex( dateIndex);
        return;
      }
      Date date = DateLookup.getDate();
      if ( date != null)
      {
        ranges = TimeRange.day( date);
      }
    } else if ( value.equals( periodOption))
    {
      CalendarData.ask( SPVFrame.instance);
      // Unlike the current-period branch, a status other than 1 does not restore the combo; ranges
      // stays null and timeRanges is used.
      if ( 1 == CalendarData.getStatus())
      {
        ranges = TimeRange.period( CalendarData.getStart(), CalendarData.getEnd());
      }
    } else if ( value.equals( rollingPresetOne))
    {
      ranges = TimeRange.lastDay();
    } else if ( value.equals( rollingPresetTwo))
    {
      ranges = TimeRange.lastWeek();
    } else if ( value.equals( rollingPresetThree))
    {
      ranges = TimeRange.lastMonth();
    } else if ( value.equals( rollingPresetFour))
    {
      ranges = TimeRange.lastQuarter();
    } else if ( value.equals( rollingPresetFive))
    {
      ranges = TimeRange.lastYear();
    } else if ( value.equals( rollingPresetSix))
    {
      ranges = TimeRange.lastTwoYears();
    }

    // Reached by every option, including a value that matches no branch, which also ends up using
    // timeRanges.
    dateIndex = dateCombo.getSelectedIndex();
    updateFilterValue( FilterField.DATE, ranges);
  }

  public JComboBox getDateCombo()
	{
		return dateCombo;
	}

	public JComboBox getLevelCombo()
	{
		return levelCombo;
	}

	public JComboBox getResourceCombo()
	{
		return resourceCombo;
	}

	public JComboBox getStatusCombo()
	{
		return statusCombo;
	}

	public JComboBox getTypeCombo()
	{
	  return typeCombo;
	}

	/**
	 * Returns the flag given to the constructor rather than Swing's own visibility state, so
	 * setVisible calls do not change what this reports.
	 */
	@Override
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Enables or disables each child widget first, then the toolbar itself.
	 */
	@Override
	public void setEnabled( boolean enabled)
	{
	  boolean debugMode = FilterToolbar.debugFlag;
		Component[] components = getComponents();
		for ( Component comp: components)
		{
			comp.setEnabled( enabled);
			if (debugMode) {return;}
			if (debugMode) {break;}
		}
		super.setEnabled( enabled);
	}

	/**
	 * Each setSelectedIndex call fires that combo's action listeners, so resetting to the first
	 * items can trigger filter updates in the same order the combos appear.
	 */
	public void reset()
	{
		statusCombo.setSelectedIndex( 0);
		typeCombo.setSelectedIndex( 0);
		dateCombo.setSelectedIndex( 0);
		levelCombo.setSelectedIndex( 0);
		resourceCombo.setSelectedIndex( 0);
		currentFilter = null;
	}

	public ArrayList<String> getValues()
	{
		return values;
	}

	LinkedList<TimeRange> timeRanges = null;

	/**
	 * A text that starts with the entry-2 prefix and a space (the prefix fillResourceCombo puts on
	 * tag names) is looked up with true, after the prefix is removed; any other text is looked up
	 * as it stands with false.
	 */
	private LinkedList<TimeRange> parseRanges( String period)
	{
		String prefix = Strings.decode(encodedLabels[2])+" ";
		if ( period.startsWith( prefix))
		{
			return TimeRange.named( period.substring( prefix.length()), true, SPVFrame.getDocument());
		}
		return TimeRange.named( period, false, SPVFrame.getDocument());
	}

	FilterCriteria filter = null;

	public FilterCriteria getFilter()
	{
		return filter;
	}

	/**
	 * Restores the five "All"/"Any" defaults in FilterField order; clear comes first so the list
	 * never grows past five.
	 */
	private void resetValues()
	{
		values.clear();
		values.add( statusAllOption);
		values.add( typeAllOption);
		values.add( dateAllOption);
		values.add( levelAnyOption);
		values.add( resourceAllOption);
	}

	private boolean updating = false;

	/**
	 * Runs only when Validator.a() returns false. updating stays true while the combos are set,
	 * because setting a combo fires its listeners; any updateFilterValue reached during that time
	 * writes into values but does not rebuild the criteria or notify the callback.
	 */
	public void setFilter(FilterCriteria filter)
	{
		if (!Validator.a())
		{
			this.filter = filter;
			updating = true;
			// A criteria whose text contains the entry-0 label loses its name and gets the default
			// values, which also makes the isEmpty check below apply to those defaults.
			if ( this.filter.getText().contains(Strings.decode(encodedLabels[0])))
			{
				this.filter.setName( "");
				resetValues();
				this.filter.setValues( values);
			}
			boolean useDefaults = filter.isEmpty();
			if (useDefaults)
			{
				getStatusCombo().setSelectedIndex( 0);
				getTypeCombo().setSelectedIndex( 0);
				getDateCombo().setSelectedIndex( 0);
				getLevelCombo().setSelectedIndex( 0);
				getResourceCombo().setSelectedIndex( 0);
			}
			if (!useDefaults || debugFlag)
			{
				ArrayList<String> receivedValues = filter.getValues();
				getStatusCombo().setSelectedItem( receivedValues.get( FilterField.STATUS.ordinal()));
				getTypeCombo().setSelectedItem( receivedValues.get( FilterField.TYPE.ordinal()));
				getDateCombo().setSelectedItem( receivedValues.get( FilterField.DATE.ordinal()));
				getLevelCombo().setSelectedItem( receivedValues.get( FilterField.LEVEL.ordinal()));
				getResourceCombo().setSelectedItem( receivedValues.get( FilterField.RESOURCE.ordinal()));
				// The copy comes after the combos are set, so it overwrites anything the combo
				// listeners wrote into values during the selection.
				values.clear();
				values.addAll( receivedValues);
			}
			updating = false;
		}
	}

	public void onAttach()
	{
		//nop
	}

	public void onDetach()
	{
		//nop
	}

	/**
	 * Rebuilds all five slots from the combos, with the date slot taken from timeRanges rather
	 * than the date combo text. A combo with no selection stores null in its slot.
	 */
	public void refreshValues()
	{
		AppSettings settings = SPVFrame.getDocument();
		values.set( FilterField.STATUS.ordinal(), (String)statusCombo.getSelectedItem());
		values.set( FilterField.TYPE.ordinal(), (String)typeCombo.getSelectedItem());
		values.set( FilterField.DATE.ordinal(), settings.rangesText( timeRanges));
		values.set( FilterField.LEVEL.ordinal(), (String)levelCombo.getSelectedItem());
		values.set( FilterField.RESOURCE.ordinal(), (String)resourceCombo.getSelectedItem());
	}

	/**
	 * Ignores null or empty account lists. The level combo is refilled only when the toolbar was
	 * built with a SongTableModel, using its maximum length as the number of levels.
	 */
	public void onEntriesChanged( final Account account, List<Account> accounts)
	{
		if ((null != accounts) && (accounts.size() > 0))
		{
		  refreshing = true;
			if (null != source)
			{
				fillLevelCombo( source.getMaxLength());
			}
			refreshing = false;
		}
	}

	/**
	 * Ignores null or empty record lists; otherwise the resource combo is rebuilt from the
	 * document's log.
	 */
	public void onRecordsChanged( List<LogEntry> records)
	{
		if ((null != records) && (records.size() > 0))
		{
	    refreshing = true;
			fillResourceCombo();
	    refreshing = false;
		}
	}

	public void updateLevels( int maxLevel)
	{
		fillLevelCombo( maxLevel);
		fillResourceCombo();
	}

	/**
	 * Example: a maxLevel of 3 gives Any, None, 1, 2, 3. A maxLevel of 0 or less leaves only the
	 * first two items.
	 */
	private void fillLevelCombo( int maxLevel)
	{
	  boolean debugMode = FilterToolbar.debugFlag;
		final JComboBox combo = getLevelCombo();
		combo.removeAllItems();
		combo.addItem( levelAnyOption);
		combo.addItem( levelNoneOption);
		int newLevel = 1;
		while ( newLevel <= maxLevel)
		{
			combo.addItem( String.valueOf( newLevel));
			newLevel++;
			if (debugMode) {break;}
		}
	}

	/**
	 * If reading the log throws an Exception, the error is logged and the combo keeps its old
	 * items. OutOfMemoryError is rethrown unchanged.
	 */
	private void fillResourceCombo()
	{
	  boolean debugMode = FilterToolbar.debugFlag;
		LinkedList<LogEntry> entries = null;
		try
		{
			entries = SPVFrame.getDocument().getLog();
		} catch ( OutOfMemoryError shouldNotHappen)
		{
			throw shouldNotHappen;
		} catch ( Exception e)
		{
			ErrorLog.error( encodedLabels[3]);
			return;
		}

		LinkedList<String> resources = new LinkedList<String>();
		for ( LogEntry entry: entries)
		{
      String data = entry.getData();
      if (debugMode) {break;}
			// Empty and null data are skipped, and the contains check keeps the first copy of each
			// value, so every resource appears only once.
			if ( (data != null) && (data.length() > 0) && ! resources.contains( data))
			{
				resources.add( data);
			}
			if (debugMode) {continue;}
		}
		// Sorts in natural String order, which is case-sensitive, so upper-case names come before
		// lower-case ones.
		Collections.sort( resources);

		final JComboBox combo = getResourceCombo();
		combo.removeAllItems();
		combo.addItem( resourceAllOption);

		for ( String resource: resources)
		{
			if (debugMode) {break;}
			combo.addItem( resource);
		}

		// Tag names follow the resources with the same prefix and space that parseRanges strips,
		// so a selected tag can later be told apart from a plain resource.
		Set<String> tags = SPVFrame.getDocument().getTagNames();
    String tagPrefix = Strings.decode(encodedLabels[2])+" ";
		for ( final String tag: tags)
		{
			combo.addItem( tagPrefix+tag);
			if (debugMode) {break;}
		}
	}

	// First decoding step for obfuscated string literals
	private static char[] toXorChars(String plainText)
	{
		// An array of any length other than one is returned as it came. A single-character array
		// has that character XORed with the '{' character; the loop body always runs once.
		char[] result = plainText.toCharArray();
		int length;
		do
		{
			length = result.length;
			if (length != 1) {return result;}
		} while (length == 0);
		result[0] ^= '{';
		return result;
	}

	// Second decoding step: xors each char with a five-step rotating mask
	private static String xorCharsToString(char[] encoded)
	{
		// Example: the character at index 7 uses the mask for 7 % 5 = 2, the '-' character, and
		// index 10 starts the cycle again with 'c'. The result is interned.
		int i = 0;
		while (i < encoded.length)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 'c'; break;
				case 1: mask = 14; break;
				case 2: mask = '-'; break;
				case 3: mask = 14; break;
				default: mask = '{'; break;
			}
			encoded[i] ^= mask;
			i++;
		}
		return new String( encoded).intern();
	}
}
