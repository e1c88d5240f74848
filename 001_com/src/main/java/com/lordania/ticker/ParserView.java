/*
 * Drives a ticker display: it reads a row value from an IParser, splits it at "|" into text and an
 * optional image URL, and pages the text so each page fits the TickerTextView's width and height.
 * A value that is itself a web image path is shown as an overlay image instead. modiftext is the
 * central step: timer tasks call it over and over, it updates the views on the UI thread, then
 * reschedules itself with a delay from getTimeForLine. When modiftext runs off the UI thread, it
 * posts each view change with runOnUiThread and busy-waits on threadCompleted until that change is
 * done. A one-permit semaphore allows only one modiftext at a time, and cancelModify tells the
 * running call to stop early. Once a referent has shown its last page or its image, needNext makes
 * the next call notify the parent listener instead.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ParserView {

	// Interface to override for listener when banner change.
	public interface IOnBannerChanged {
		/**
		 * Receives xmlMediaId from NeedNextBanner, for banners and for non-banners without a
		 * template.
		 */
		void onBannerNext(Long xmlMediaId);

		/**
		 * Receives templateId from NeedNextBanner when a non-banner has a template.
		 */
		void onGridNext(Long id);

		/**
		 * Called by modiftext when a referent banner with durationType 1 finds its parser
		 * finished.
		 */
		void onBannerChanged();
	}

	/**
	 * Runs modiftext on the Timer thread, so every view change inside it is posted to the UI
	 * thread and awaited.
	 */
	public class TimerEnd extends TimerTask {
		@Override
		public void run() {
			modiftext(false, false);
		}
	}

	/**
	 * Posts modiftext to the activity's UI thread, so views are changed directly there.
	 */
	public class TimerEndOnUIThread extends TimerTask {
		@Override
		public void run() {
			textView.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					modiftext(true, false);
				}
			});
		}
	}

	public IParser parser;
	public String referent;
	public String item;
	public TickerTextView textView;
	public Timer timer;
	private Integer culture;
	public Integer durationType;
	Long xmlMediaId;
	public String currentURL = "";
	/**
	 * Number of characters that fit in the view, set by GetDicotomyLength. The default of 50
	 * applies until the first measurement, and getTimeForLine also reads it.
	 */
	private int nombrecaractere = 50;
	/**
	 * Set by a modiftext call that found the semaphore busy; the running call checks it and
	 * returns early.
	 */
	public Boolean cancelModify = false;
	String oldURL = "";
	TickerImageView tIv = null;
	/**
	 * indexdebut and indexfin bound the page of currentText now shown; indexdebut returns to 0 for
	 * new text or after the last page.
	 */
	int indexdebut = 0;
	int indexfin = 0;
	/**
	 * Set false before a runnable is posted and true at the end of that runnable; WaitUIThread
	 * polls it.
	 */
	Boolean threadCompleted = false;
	/**
	 * Overlay view for rows whose whole value is an image URL.
	 */
	TickerImageView zoneimage = null;
	/**
	 * Set for a referent once its content has been fully shown; the next modiftext then calls
	 * NeedNextBanner.
	 */
	private boolean needNext = false;

	private Long speedId;

	// Minimum display time in seconds.
	private double MIN_DEFIL = 2.7;
	// Default time in second before switched to next bannner.
	private double IMAGE_TIME = 7;

	public TimerTask endtimer = null;
	int rowIndex;
	int totalRowNumber;
	Boolean isImageTime;
	Long templateId;
	private IOnBannerChanged parent;
	public Boolean isReferent;
	boolean isBanner;
	String currentText;
	Semaphore modiftextSemaphore;

	// banner timing
	private double getTimeForLine(boolean isImage) {
		// Example: speedId 100, culture 0, 50 characters gives 50/10 = 5 s; factor 100/1/100 = 1,
		// so 5 s. With culture 1 the factor is 0.5, giving 10 s.
		double PauseTime;
		if (isImageTime)
			PauseTime = IMAGE_TIME;
		else if (isImage)
			PauseTime = MIN_DEFIL;
		else
		{
			// Long texts use a smaller divisor, so 90 characters give 90/18 = 5 s rather than 9 s.
			if (nombrecaractere <= 75)
				PauseTime = ((double) nombrecaractere) / 10;
			else
				PauseTime = ((double) nombrecaractere) / 18;
		}

		// The floor is applied before the speed factor and again at the end.
		PauseTime = Math.max(MIN_DEFIL, PauseTime);
		int cultureRatio = 1;
		if (culture != null) {
			switch (culture) {
			case 0:
				cultureRatio = 1;
				break;
			case 1:
				cultureRatio = 2;
				break;
			case 2:
				cultureRatio = 4;
				break;
			}
		}
		double factor = (double) speedId / (double) cultureRatio / (double) 100;
		// A zero speedId would divide by zero; 0.005 instead turns 5 s into 1000 s.
		if (factor == 0)
			factor = 0.005;
		PauseTime = PauseTime / factor;
		if (templateId != null) {
			// Each row adds 10 % and the additions compound: 5 s with two rows becomes 5.5, then
			// 6.05 s.
			for (int indexRow = 0; indexRow < totalRowNumber; indexRow++)
				PauseTime += 0.1 * PauseTime;
		}
		return Math.max(MIN_DEFIL, PauseTime);

	}

	private boolean isImage(String path) {
		// The comparison ignores case, and the URL must end exactly with the extension, so a query
		// string after it makes the check fail.
		String pathTemp = path.toLowerCase();
		return (pathTemp.startsWith("http://") || pathTemp
				.startsWith("https://"))
				&& (pathTemp.endsWith(".gif") || pathTemp.endsWith(".jpg")
						|| pathTemp.endsWith(".jpeg") || pathTemp
							.endsWith(".png"));

	}

	// view text management ///////////////////////////
	public ParserView(boolean isBanner, IParser iParser,
			TickerTextView tickerText, String item, String referent,
			Long speedId, Integer culture, Integer durationType,
			IOnBannerChanged parent, Long xmlMediaId, Boolean isReferent,
			Long templateId, int rowIndex, int totalRowNumber,
			Boolean isImageTime) {
		this.speedId = speedId;
		parser = iParser;
		textView = tickerText;
		this.xmlMediaId = xmlMediaId;

		this.item = item;
		this.referent = referent;
		this.culture = culture;
		this.durationType = durationType;
		this.parent = parent;
		this.isBanner = isBanner;
		this.isReferent = isReferent;
		this.templateId = templateId;
		this.rowIndex = rowIndex;
		this.totalRowNumber = totalRowNumber;
		this.isImageTime = isImageTime;
		// Keeps only the text before "|", matching what modiftext compares against later.
		currentText = iParser.getValue(item, rowIndex);
		if (currentText != null) {
			StringTokenizer tokens = new StringTokenizer(currentText, "|");
			if (tokens.hasMoreTokens())
				currentText = tokens.nextToken();
		}

		modiftextSemaphore = new Semaphore(1);
	}

	// called when duration defined, help to know the time to wait before banner
	// change.
	public void setTimeToWait(double timetowait) {
		// Cancels any pending page task, then runs modiftext at once with replayEffect true, so
		// the effect replays even on unchanged text; modiftext schedules the next delay itself.
		if (endtimer != null)
			endtimer.cancel();
		endtimer = new TimerEndOnUIThread();
		if (timer == null) {
			timer = new Timer();
		} else {
			timer.purge();
		}
		modiftext(true, true);
	}

	// return the pixel height of the text bounds, at least 1
	public int measureHeight(String text) {
		Rect result = new Rect();
		textView.textView.getPaint().getTextBounds(text, 0, text.length(), result);
		// The floor of 1 keeps a later division by this value safe when the text has empty bounds.
		return Math.max(result.height(), 1);
	}

	// compute the maximun number of a caracter possible for the limit of
	// textview
	private void GetDicotomyLength(String text) {
		// Works out how many characters of text fit in the view. It first counts lines as view
		// height / (text height + 10): for example, 100 / (20 + 10) = 3 lines. For each line it
		// then grows a substring until it is wider than the layout width or ends in a newline.
		int width = textView.textView.getLayoutParams().width;
		int height = measureHeight(text) + 10;
		height = textView.height / height;
		if (height == 0)
			height = 1;
		int i = 0;
		for (int repere = 0; repere < height; repere++) {
			int debutligne = i;
			boolean changeligne = false;

			while (i < text.length() && changeligne == false) {
				String temp = text.substring(debutligne, i + 1);

				float f = textView.textView.getPaint().measureText(temp);

				i++;

				// A newline ends the line and stays in it, because i has already passed it.
				Character lastChar = temp.toCharArray()[temp.length() - 1];
				if ((f > width || IsNewLineChar(lastChar)) && i > 0) {
					changeligne = true;
					if (!IsNewLineChar(lastChar)) {
						// Steps back to the character that overflowed. Example: for "hello world"
						// overflowing at "d", i goes from 11 to 10, the last space is at 5, and
						// indexend is 11-1-5 = 5. So i becomes 5 and the next line starts at that
						// space.
						i--;

						if (!text.substring(i, i + 1).equals(" ")) {
							// break at the last space so no word is cut
							int index = temp.lastIndexOf(" ");
							if (index > 0) {
								int indexend = temp.length() - 1 - index;
								i -= indexend;
							}
						}
					}
				}
			}

		}
		// Count is relative to the start of the text passed in, which modiftext makes the
		// remainder from indexdebut.
		nombrecaractere = i;

	}

	private Boolean IsNewLineChar(Character c) {
		return c == '\n' || c == '\r' ? true : false;
	}

	public void modiftext(Boolean onUIThread, Boolean replayEffect) {

		try {
			// A zero wait tests whether another call is running. If so, this call sets
			// cancelModify so that call stops. It then waits up to 1 s for the running call and
			// releases the permit at once, because it only needed to observe completion. Finally
			// it retries from the Timer thread after 1 s.
			if (!modiftextSemaphore.tryAcquire(0, TimeUnit.SECONDS)) {
				// wait until current modiftext is done.
				this.cancelModify = true;
				if (modiftextSemaphore.tryAcquire(1, TimeUnit.SECONDS))
					modiftextSemaphore.release();
				reScheduleTimer(1, false);
				return;
			}
		} catch (Exception e) {
			return;
		}
		this.cancelModify = false;

		// When needNext is set for a referent, this call moves to the next banner instead of
		// showing anything.
		if (!isReferent || !needNext) {
			// A referent banner with durationType 1 stops once the parser is finished, and the
			// parent is told through onBannerChanged.
			if (!isBanner || !isReferent || !durationType.equals(1)
					|| !parser.isFinish()) {

				// A null value means no data; the else branch removes any overlay and retries in 1
				// s.
				String subText = parser.getValue(item, rowIndex);

				if (subText != null) {

					// add the space with animation for image in data feed,
					// begin with checking image
					if (subText.isEmpty()) {
						// An empty value clears the overlay image left by an earlier image row.
						if (zoneimage != null) {
							if (onUIThread) {
								try {
									textView.frame.removeView(zoneimage);
									zoneimage = null;
								} catch (Exception e) {

								}

							} else {
								threadCompleted = false;
								// thread must be done by the UI thread
								textView.activity
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {

												try {
													textView.frame
															.removeView(zoneimage);
													zoneimage = null;
												} catch (Exception e) {

												}
												threadCompleted = true;

											}
										});
								WaitUIThread();
							}

						}
					}

					// A failed image load is retried from the Timer thread: at once if this call
					// ran on the UI thread, otherwise after 1 s.
					if (isImage(subText)) {
						if (!ShowImageInFeed(subText, onUIThread)
								&& !cancelModify) {// if has error for add image,
													// reload to text missing
							modiftextSemaphore.release();
							if (onUIThread)
								reScheduleTimer(0, false);
							else
								reScheduleTimer(1, false);
							return;
						} else if (cancelModify) {
							modiftextSemaphore.release();
							return;
						}

						// For a referent, the image counts as fully shown, so the next call after
						// the image delay moves on to the next banner.
						if (isReferent) {
							needNext = true;
							reScheduleTimer(getTimeForLine(true), true);
						}

					} else {

						// Values have the form "text|url", and both parts are optional.
						StringTokenizer tokens = new StringTokenizer(subText,
								"|");
						if (tokens.hasMoreTokens())
							subText = tokens.nextToken();
						oldURL = currentURL;
						currentURL = "";
						if (tokens.hasMoreTokens())
							currentURL = tokens.nextToken();

						// New text restarts paging at 0; the same text continues from the current
						// page.
						if (!subText.equals(currentText)) {
							currentText = subText;
							indexdebut = 0;
						}

						// A side image is added only when the URL changed, a URL is present and
						// there is no template; otherwise the previous side image is removed.
						if (!currentURL.equals(oldURL)) {
							if (currentURL != ""
									&& templateId == null) {// new image
								AddImageInFeed(onUIThread);
								if (cancelModify) {
									modiftextSemaphore.release();
									return;
								}
							} else {// erase text number for the image position
								if (onUIThread) {
									try {
										RemoveSpaceFromImageInFeed();
									} catch (Exception e) {

									}
								} else {
									this.threadCompleted = false;
									// thread must be done by the UI thread
									textView.activity
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														RemoveSpaceFromImageInFeed();
													} catch (Exception e) {

													}
													threadCompleted = true;
												}
											});
									WaitUIThread();
								}
							}
						}

						try {
							// Measures the remaining text. If this throws, nombrecaractere keeps
							// its previous value.
							GetDicotomyLength(currentText.substring(indexdebut,
									currentText.length()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						indexfin = indexdebut + nombrecaractere;
						try {
							subText = GetTextToShow(subText);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The view is rewritten only when the page differs, or when a replay is
						// requested and the effect is not 0.
						if (!textView.textView.getText().toString().equals(subText)
								|| (replayEffect && !textView.effect
										.equals((long) 0))) {
							final String fSubText = subText;
							if (onUIThread) {
								try {
									textView.setDefilementText(fSubText.trim(), null, true);
								} catch (Exception e) {

								}
							} else {
								this.threadCompleted = false;
								// thread must be done by the UI thread
								textView.activity
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													textView.setDefilementText(fSubText
															.trim(), null, true);
												} catch (Exception e) {

												}
												threadCompleted = true;
											}
										});
								WaitUIThread();
							}
						}

						if (!cancelModify) {
							// The next page runs on the UI thread after the computed display time.
							reScheduleTimer(getTimeForLine(false), true);
						}
					}
				} else {
					if (!cancelModify) {
						if (zoneimage != null) {
							if (onUIThread) {
								try {

									textView.frame.removeView(zoneimage);
									zoneimage = null;
								} catch (Exception e) {

								}

							} else {
								this.threadCompleted = false;
								// thread must be done by the UI thread
								textView.activity
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													textView.frame
															.removeView(zoneimage);
													zoneimage = null;
												} catch (Exception e) {

												}
												threadCompleted = true;
											}
										});
								WaitUIThread();
							}

						}
						reScheduleTimer(1, false);
					}
				}

			} else {
				if (isBanner)
					parent.onBannerChanged();

			}

		} else {
			// needNext -> load next banner
			modiftextSemaphore.release();
			NeedNextBanner();
			return;
		}
		modiftextSemaphore.release();
	}

	private Boolean ShowImageInFeed(String subText, Boolean onUIThread) {
		Boolean b;
		// Returns true on cancellation, so the caller must still check cancelModify, and false
		// when no bitmap came back. The previous overlay is kept so the UI action can remove or
		// fade it.
		final Bitmap thebitmap = parser.GetBitmap(subText, textView.width,
				textView.height, onUIThread);
		if (cancelModify)
			return true;
		if (thebitmap == null) // an error in image url
		{
			return false;
		}
		final TickerImageView zoneImageLast = zoneimage;
		zoneimage = new TickerImageView(this.isBanner,
				this.textView.getContext(), null);
		final TickerImageView zoneImageTemp = zoneimage;

		if (onUIThread)
			ShowImageInFeedUIAction(zoneImageLast, zoneImageTemp, thebitmap);
		else {
			this.threadCompleted = false;
			// thread must be done by the UI thread
			textView.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowImageInFeedUIAction(zoneImageLast, zoneImageTemp,
							thebitmap);
					threadCompleted = true;
				}
			});
			WaitUIThread();
		}

		b = true;
		return b;
	}

	private void ShowImageInFeedUIAction(final TickerImageView zoneImageLast,
			TickerImageView zoneImageTemp, final Bitmap thebitmap) {
		try {
			// With effect 1 the old image stays until the new one has faded in; the animation
			// listener removes it then.
			if (zoneImageLast != null && !textView.effect.equals((long) 1))
				textView.frame.removeView(zoneImageLast);
			if (thebitmap == null) {
				if (zoneImageLast != null)
					textView.frame.removeView(zoneImageLast);
			} else {
				zoneImageTemp.setimagefromweb(thebitmap);
				if (!isImageTime) {
					if (textView.horizontalAlignment.equals("Center"))
						zoneImageTemp
								.setScaleType(ImageView.ScaleType.FIT_CENTER);
					else if (textView.horizontalAlignment.equals("Left"))
						zoneImageTemp
								.setScaleType(ImageView.ScaleType.FIT_START);
					else if (textView.horizontalAlignment.equals("Right"))
						zoneImageTemp
								.setScaleType(ImageView.ScaleType.FIT_END);
				} else
					zoneImageTemp.setScaleType(ImageView.ScaleType.FIT_XY);

				// Without a template, height keeps the bitmap's aspect at full view width, capped
				// by view height. Example: an 800x100 view with a 800x50 bitmap gives min(100,
				// 800*50/800) = 50 and a top margin of (100-50)/2 = 25, which centres it.
				int height;
				if (templateId == null) {
					height = textView.height;
					int imageHeight = thebitmap.getHeight();
					int imageWidth = thebitmap.getWidth();
					if (imageHeight != 0 && imageWidth != 0)
						height = Math.min(height, textView.width * imageHeight
								/ imageWidth);
				} else
					height = (int) (textView.textView.getTextSize() * 1.2);

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						textView.width, height);
				lp.topMargin = Math.max(0, (textView.height - height) / 2);
				zoneImageTemp.setLayoutParams(lp);
				textView.frame.addView(zoneImageTemp);
				// Effect 1 fades in over 500 ms, effect 2 combines scale and alpha sets, and
				// effect 4 slides up from 1.2 times the height while fading in.
				if (!textView.effect.equals((long) 0)) {
					switch (textView.effect.intValue()) {
					case 1:
						Animation in = new AlphaAnimation(0.0f, 1.0f);
						in.setDuration(500);
						in.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationEnd(Animation arg0) {
								if (zoneImageLast != null)
									textView.frame
											.removeView(zoneImageLast);

							}

							public void onAnimationRepeat(Animation arg0) {
							}

							public void onAnimationStart(Animation arg0) {
							}
						});

						zoneImageTemp.startAnimation(in);
						break;
					case 2:
						AnimationSet setIn = new AnimationSet(true);
						ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f,
								1.0f, 0.5f);
						setIn.addAnimation(scale);
						in = new AlphaAnimation(1.0f, 0.0f);
						setIn.addAnimation(in);
						setIn.setDuration(1000);

						AnimationSet setOut = new AnimationSet(true);
						scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
						setOut.addAnimation(scale);
						in = new AlphaAnimation(0.0f, 1.0f);
						setOut.addAnimation(in);
						setOut.setDuration(1000);

						zoneImageTemp.startAnimation(setIn);
						zoneImageTemp.startAnimation(setOut);
						break;
					case 4:
						AnimationSet setUp = new AnimationSet(true);
						TranslateAnimation slideUp = new TranslateAnimation(
								0.0f, 0.0f, (int) (height * 1.2), 0.0f);
						setUp.addAnimation(slideUp);
						slideUp.setDuration(500);

						in = new AlphaAnimation(0.0f, 1.0f);
						in.setDuration(850);
						setUp.addAnimation(in);
						zoneImageTemp.startAnimation(setUp);
						break;
					}

				}
				// If a newer call has already replaced zoneimage, the view just added is dropped.
				if (zoneImageTemp != zoneimage) {
					// image already used, erase the new one
					textView.frame.removeView(zoneImageTemp);
				}
			}
		} catch (Exception e) {

		}
	}

	private String GetTextToShow(String subText) {
		String s;
		// Example: a 120-character text with 50 fitting shows 0-50, then 50-100. Then indexfin 150
		// passes the length, so 100-120 is shown and paging wraps to 0.
		if (indexfin < subText.length()) {
			String tempText = subText.substring(indexdebut, indexfin);
			s = tempText.trim();
			indexdebut = indexfin;
		} else {
			s = subText.substring(indexdebut, subText.length());
			indexdebut = 0;
			if (isReferent)
				needNext = true;
		}
		return s;
	}

	private void RemoveSpaceFromImageInFeed() {
		// Only acts when the previous value had a URL. It restores full text width and removes the
		// side image.
		if (oldURL != "") {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					textView.width, textView.height);
			lp.leftMargin = 0;
			textView.textView.setLayoutParams(lp);

			textView.container.removeView(tIv);
		}
	}

	private void AddImageInFeed(Boolean onUIThread) {
		// Builds and inserts the side image first; the UI action then sizes the text next to it.
		tIv = createTickerImageView(currentURL);
		threadCompleted = false;
		if (!cancelModify) {
			if (onUIThread)
				AddImageInFeedUIAction();
			else {
				// thread must be done by the UI thread
				textView.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AddImageInFeedUIAction();
						threadCompleted = true;
					}
				});
				WaitUIThread();
			}
		}
	}

	private void AddImageInFeedUIAction() {
		try {
			// A loaded image leaves the text the width minus 205 px: 200 for the image and a
			// margin of 5. If no image loaded, the side view is removed and full width restored.
			if (tIv.width > 1 && tIv.height > 1) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						textView.width - (200 + 5), textView.height);
				lp.leftMargin = 5;

				textView.textView.setLayoutParams(lp);
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						textView.width, textView.height);
				lp.leftMargin = 0;

				textView.textView.setLayoutParams(lp);

				textView.container.removeView(tIv);
			}
		} catch (Exception e) {

		}
	}

	// reference management //////////////////////
	private void NeedNextBanner() {
		// Cleared first so that paging starts fresh if this view is reused.
		needNext = false;
		if (isBanner)
			parent.onBannerNext(xmlMediaId);
		else {
			if (templateId == null)
				parent.onBannerNext(xmlMediaId);
			else
				parent.onGridNext(templateId);
		}
	}

	public TickerImageView createTickerImageView(final String path) {
		final TickerImageView iV = new TickerImageView(isBanner,
				textView.getContext(), null);
		// Loads the path into a 200 px wide slot of the view's height. The UI runnable swaps out
		// any earlier side image and puts this one at index 0 of the container, before the text.
		iV.setimagefromweb2(path, 200, textView.height, 0L, null);
		this.threadCompleted = false;
		// thread must be done by the UI thread
		textView.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					int width = 200;
					int height = textView.height;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							width, height);
					lp.leftMargin = 0;
					iV.setLayoutParams(lp);

					if (tIv != null)
						textView.container.removeView(tIv);

					textView.container.addView(iV, 0);
				} catch (Exception e) {

				}
				threadCompleted = true;

			}
		});
		WaitUIThread();

		return iV;
	}

	public void reScheduleTimer(double remainInterval, Boolean onUIThread) {

		// Cancelling the old task keeps only one page task pending; purge then drops cancelled
		// tasks from the Timer.
		if (endtimer != null) {
			endtimer.cancel();
		}
		if (onUIThread)
			endtimer = new TimerEndOnUIThread();
		else
			endtimer = new TimerEnd();

		if (timer == null) {
			timer = new Timer();
		} else {
			timer.purge();
		}
		// Seconds become milliseconds: 2.7 s is scheduled in 2700 ms.
		timer.schedule(endtimer, (long) (1000 * remainInterval));
	}

	private void WaitUIThread() {
		// Polls every 10 ms; an interrupt is printed and the wait goes on until the posted
		// runnable sets the flag.
		while (this.threadCompleted == false) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
