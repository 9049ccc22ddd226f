/*
 * Bridges a Cocos2d-x game to Google Mobile Ads: a top or bottom banner that slides in and out,
 * two centered medium-rectangle boxes, and an interstitial, all held in static fields and added to
 * the game's FrameLayout. initAdMobXBridge must run first, and each setAdUnitId call then creates
 * its view on the UI thread; the show, hide, cache and update calls drive the views afterward.
 * update is meant to be called every frame with the elapsed time: it counts down the refresh
 * timers of the banner and pause box and steps the banner's slide margin. Every ad listener
 * callback is re-posted to the UI thread and forwarded to native methods that report load,
 * failure, open, close and leave-application events to the game.
 */
package com.vellano.AdMobX;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdMobXBridge {
	/**
	 * Held weakly so the bridge does not keep the activity alive; while it is null,
	 * initAdMobXBridge does its setup and the setAdUnitId calls return early.
	 */
	static WeakReference<Cocos2dxActivity> s_activity = null;
	/**
	 * Container that every ad view is added to; set once by initAdMobXBridge.
	 */
	static FrameLayout s_layout;

	static AdView s_adBannerView = null;				// Banner
	/**
	 * Time left before the banner's next reload, in fTimeStep units. update counts it down only
	 * while the banner is visible, reloads when it drops below zero, and then resets it to 60.
	 */
	private static float s_fBannerUpdateInterval = 60.0f;
	static AdView s_adBoxPauseView = null;				// BoxPause
	/**
	 * Same countdown for the pause box; the exit box has none, so it is loaded only by its
	 * creation-time request.
	 */
	private static float s_fBoxPauseUpdateInterval = 60.0f;
	static AdView s_adBoxExitView = null;				// BoxExit
	private static float s_fBoxExitUpdateInterval = 60.0f;
	static InterstitialAd s_adInterstitial = null;		// Interstitial

	/**
	 * Whether the game last asked to show the banner; onAdLoaded reads it on the first load to
	 * decide whether to show.
	 */
	static boolean s_bBannerOn = false;
	/**
	 * True until the banner's first ad arrives. While true, show calls only schedule a load, and
	 * the banner stays hidden until onAdLoaded shows it.
	 */
	static boolean s_bBannerFirstTime = true;
	/**
	 * Set by the show calls and cleared by hideBanner or at the end of the slide; the show and
	 * hide calls each clear the other flag, so at most one of this and s_bBannerHiding is set.
	 */
	private static boolean s_bBannerShowing = false;
	private static boolean s_bBannerHiding = false;
	/**
	 * Picks s_adLayoutTop over s_adLayoutBottom for sliding and for the re-show after the first
	 * load.
	 */
	static boolean s_bBannerTopMode = false;
	private static int s_nBannerSlideYDistance = 0;
	/**
	 * Current off-screen margin of the banner, kept between -s_nBannerSlideYDistance and 0; 0
	 * means fully on screen.
	 */
	private static int s_nBannerSlideYCurrent = 0;
	private static int s_nBannerSlideYStep = 0;

	private static boolean s_bBoxPauseOn = false;
	private static boolean s_bBoxPauseFirstTime = true;
	private static boolean s_bBoxExitOn = false;
	private static boolean s_bBoxExitFirstTime = true;

	/**
	 * Shared params objects: update edits their margins in place and then re-applies them to the
	 * banner with setLayoutParams, which is what makes a margin change take effect.
	 */
	private static FrameLayout.LayoutParams s_adLayoutTop = null;
	static FrameLayout.LayoutParams s_adLayoutBottom = null;
	static FrameLayout.LayoutParams s_adLayoutCenter = null;
	/**
	 * Last failure code from any ad listener; the posted runnable reads it back to pick the error
	 * name.
	 */
	static int s_nErrorCode = 0;

	/**
	 * Only a call made while s_activity is null does anything. It computes the slide distance from
	 * the display density and builds the three layout params. The top and bottom params start with
	 * a negative margin equal to that distance, so a banner using them sits fully past the screen
	 * edge.
	 */
	public static void initAdMobXBridge(final Cocos2dxActivity activity, final FrameLayout layout) {
		if (s_activity == null) {
			s_activity = new WeakReference<Cocos2dxActivity>(activity);
			s_layout = layout;

			// Banner slides in and out by 50dp, in ten steps
			s_nBannerSlideYDistance = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, s_activity.get().getResources().getDisplayMetrics());
			// Integer division: at a density of 2.0, 50dp is 100 pixels and each update moves the
			// banner 10 pixels, so a slide takes ten update calls.
			s_nBannerSlideYStep = s_nBannerSlideYDistance / 10;

			s_adLayoutBottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			s_adLayoutBottom.gravity = Gravity.BOTTOM;
			s_adLayoutBottom.setMargins(0, 0, 0, -s_nBannerSlideYDistance);
			s_adLayoutTop = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			s_adLayoutTop.gravity = Gravity.TOP;
			s_adLayoutTop.setMargins(0, -s_nBannerSlideYDistance, 0, 0);

			s_adLayoutCenter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			s_adLayoutCenter.gravity = Gravity.CENTER;
		}
	}

	/**
	 * After this s_activity is null and the ads are dropped, so every call returns early until
	 * initAdMobXBridge runs again, and the next setAdUnitId calls make new views.
	 */
	public static void destroyAdMobXBridge() {
		// The views are torn down on the UI thread. Their listeners are cleared first so no late
		// callback reaches the native methods.
		if (s_activity != null) {
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
                	// Banner
                	if (s_adBannerView != null) {
        			s_adBannerView.setAdListener(null);
                	s_adBannerView.destroy();
                	}
                	if (s_adBoxPauseView != null) {
        			s_adBoxPauseView.setAdListener(null);
                	s_adBoxPauseView.destroy();
                	}
                	if (s_adBoxExitView != null) {
        			s_adBoxExitView.setAdListener(null);
                	s_adBoxExitView.destroy();
                	}
                	s_adBannerView = s_adBoxPauseView = s_adBoxExitView = null;
                }
            });
		}
		s_adInterstitial = null;
		// Resetting this makes the next banner wait for its first load again before it becomes
		// visible.
		s_bBannerFirstTime = true;
		s_activity = null;
	}

	/**
	 * Creates the banner once, hidden and placed off the bottom edge; later calls are ignored
	 * while the view exists, whatever the ad unit. No ad is requested here: the first load happens
	 * when a show call sets the refresh timer below zero and update runs next.
	 */
	public static void setAdUnitIdBanner(final String adUnitId) {
		if (s_activity == null) {
			return;
		}

		if (s_adBannerView == null) {
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
                	// Banner
					s_adBannerView = new AdView(s_activity.get());
					s_adBannerView.setAdUnitId(adUnitId);
					s_adBannerView.setAdSize(AdSize.SMART_BANNER);
					s_adBannerView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
                            // Listener callbacks are re-posted to the UI thread before they reach
                            // the native side or touch the view.
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewDidReceiveAd();
                					// On the first load only, a show requested earlier is carried
                					// out now. With s_bBannerFirstTime cleared, showBannerTop or
                					// showBannerBottom takes its other branch, which makes the
                					// view visible and restarts the slide.
                					if (s_bBannerFirstTime) {
                						s_bBannerFirstTime = false;
                						if (s_bBannerOn) {
                							if (s_bBannerTopMode) {
                								showBannerTop();
                							} else {
                								showBannerBottom();
                							}
                						}
                					}
                                }
                            });
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							// The code is kept in the shared field because the switch runs later,
							// in the posted runnable.
							s_nErrorCode = errorCode;
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
									// Maps the library's error constants to names passed to the
									// native side; any other code is reported as
									// ERROR_CODE_UNKNOWN.
									switch (s_nErrorCode) {
									case AdRequest.ERROR_CODE_INTERNAL_ERROR:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_INTERNAL_ERROR");
										break;
									case AdRequest.ERROR_CODE_INVALID_REQUEST:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_INVALID_REQUEST");
										break;
									case AdRequest.ERROR_CODE_NETWORK_ERROR:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_NETWORK_ERROR");
										break;
									case AdRequest.ERROR_CODE_NO_FILL:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_NO_FILL");
										break;
									default:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_UNKNOWN");
										break;
									}
                                }
                            });
						}
						@Override
						public void onAdLeftApplication() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
            						bannerViewWillLeaveApplication();
                                }
                            });
						}
						@Override
						public void onAdOpened() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
            						bannerViewWillPresentScreen();
                                }
                            });
						}
						@Override
						public void onAdClosed() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewWillDismissScreen();
                                }
                            });
						}
					});
					// Starts with the bottom params; showBannerTop switches to the top params when
					// asked.
					s_adBannerView.setLayoutParams(s_adLayoutBottom);
					// Stays GONE until a show call after the first load, so update does not count
					// its refresh timer down yet.
					s_adBannerView.setVisibility(AdView.GONE);
					s_layout.addView(s_adBannerView);
				}
            });
		}
	}

	/**
	 * Creates the centered pause box once, hidden, and requests its first ad right away, unlike
	 * the banner. Its events go to the same native callbacks as the banner, so those callbacks do
	 * not say which view sent them.
	 */
	public static void setAdUnitIdBoxPause(final String adUnitId) {
		if (s_activity == null) {
			return;
		}

		if (s_adBoxPauseView == null) {
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
                	// BoxPause View
					s_adBoxPauseView = new AdView(s_activity.get());
					s_adBoxPauseView.setAdUnitId(adUnitId);
					s_adBoxPauseView.setAdSize(AdSize.MEDIUM_RECTANGLE);
					s_adBoxPauseView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewDidReceiveAd();
                                }
                            });
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							s_nErrorCode = errorCode;
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
									switch (s_nErrorCode) {
									case AdRequest.ERROR_CODE_INTERNAL_ERROR:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_INTERNAL_ERROR");
										break;
									case AdRequest.ERROR_CODE_INVALID_REQUEST:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_INVALID_REQUEST");
										break;
									case AdRequest.ERROR_CODE_NETWORK_ERROR:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_NETWORK_ERROR");
										break;
									case AdRequest.ERROR_CODE_NO_FILL:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_NO_FILL");
										break;
									default:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_UNKNOWN");
										break;
									}
                                }
                            });
						}
						@Override
						public void onAdLeftApplication() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                                    bannerViewWillLeaveApplication();
                                }
                            });
						}
						@Override
						public void onAdOpened() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewWillPresentScreen();
                                }
                            });
						}
						@Override
						public void onAdClosed() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewWillDismissScreen();
                                }
                            });
						}
					});
					s_adBoxPauseView.setLayoutParams(s_adLayoutCenter);
					s_adBoxPauseView.setVisibility(AdView.GONE);
					s_layout.addView(s_adBoxPauseView);

					// Initial Request
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
        					AdRequest adRequest = new AdRequest.Builder().build();
        					s_adBoxPauseView.loadAd(adRequest);
                        }
                    });
                }
            });
		}
	}

	/**
	 * Built like the pause box, but update never reloads it, so it keeps the ad from this one
	 * request. Its onAdLoaded posts an empty runnable, so successful loads are not reported;
	 * failures and the other events go to the banner callbacks.
	 */
	public static void setAdUnitIdBoxExit(final String adUnitId) {
		if (s_activity == null) {
			return;
		}

		if (s_adBoxExitView == null) {
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
                	// BoxExit View
					s_adBoxExitView = new AdView(s_activity.get());
					s_adBoxExitView.setAdUnitId(adUnitId);
					s_adBoxExitView.setAdSize(AdSize.MEDIUM_RECTANGLE);
					s_adBoxExitView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							s_nErrorCode = errorCode;
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
									switch (s_nErrorCode) {
									case AdRequest.ERROR_CODE_INTERNAL_ERROR:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_INTERNAL_ERROR");
										break;
									case AdRequest.ERROR_CODE_INVALID_REQUEST:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_INVALID_REQUEST");
										break;
									case AdRequest.ERROR_CODE_NETWORK_ERROR:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_NETWORK_ERROR");
										break;
									case AdRequest.ERROR_CODE_NO_FILL:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_NO_FILL");
										break;
									default:
										bannerViewDidFailToReceiveAdWithError("ERROR_CODE_UNKNOWN");
										break;
									}
                                }
                            });
						}
						@Override
						public void onAdLeftApplication() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                                    bannerViewWillLeaveApplication();
                                }
                            });
						}
						@Override
						public void onAdOpened() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewWillPresentScreen();
                                }
                            });
						}
						@Override
						public void onAdClosed() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					bannerViewWillDismissScreen();
                                }
                            });
						}
					});
					s_adBoxExitView.setLayoutParams(s_adLayoutCenter);
					s_adBoxExitView.setVisibility(AdView.GONE);
					s_layout.addView(s_adBoxExitView);

					// Initial Request
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
        					AdRequest adRequest = new AdRequest.Builder().build();
        					s_adBoxExitView.loadAd(adRequest);
                        }
                    });
                }
            });
		}
	}

	/**
	 * Creates the interstitial once without loading it; cacheInterstitial must run before
	 * showInterstitial can show anything.
	 */
	public static void setAdUnitIdInterstitial(final String adUnitId) {
		if (s_activity == null) {
			return;
		}

		if (s_adInterstitial == null) {
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
					s_adInterstitial = new InterstitialAd(s_activity.get());
					s_adInterstitial.setAdUnitId(adUnitId);
					s_adInterstitial.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					interstitialDidReceiveAd();
                                }
                            });
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							s_nErrorCode = errorCode;
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
									switch (s_nErrorCode) {
									case AdRequest.ERROR_CODE_INTERNAL_ERROR:
										interstitialDidFailToReceiveAdWithError("ERROR_CODE_INTERNAL_ERROR");
										break;
									case AdRequest.ERROR_CODE_INVALID_REQUEST:
										interstitialDidFailToReceiveAdWithError("ERROR_CODE_INVALID_REQUEST");
										break;
									case AdRequest.ERROR_CODE_NETWORK_ERROR:
										interstitialDidFailToReceiveAdWithError("ERROR_CODE_NETWORK_ERROR");
										break;
									case AdRequest.ERROR_CODE_NO_FILL:
										interstitialDidFailToReceiveAdWithError("ERROR_CODE_NO_FILL");
										break;
									default:
										interstitialDidFailToReceiveAdWithError("ERROR_CODE_UNKNOWN");
										break;
									}
                                }
                            });
						}
						@Override
						public void onAdLeftApplication() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					interstitialWillLeaveApplication();
                                }
                            });
						}
						@Override
						public void onAdOpened() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					interstitialWillPresentScreen();
                                }
                            });
						}
						@Override
						public void onAdClosed() {
                            s_activity.get().runOnUiThread(new Runnable() {
                                public void run() {
                					interstitialWillDismissScreen();
                                }
                            });
						}
					});
                }
            });
		}
	}

	/**
	 * Call once per frame with the time since the last call. It reloads the banner or pause box
	 * when its timer has run out, counting only time the view is visible, and moves the banner one
	 * step of its slide. Margins change on the calling thread but are applied through
	 * setLayoutParams on the UI thread.
	 */
	public static void update(float fTimeStep) {
		if (s_adBannerView != null) {
			// Checked before the countdown, so an expired timer triggers the reload on the next
			// call. Example: a show after the first load takes a fresh 60 down to 45, and the
			// banner reloads after 45 units of visible time.
			if (s_fBannerUpdateInterval < 0) {
				s_fBannerUpdateInterval = 60.0f;
                s_activity.get().runOnUiThread(new Runnable() {
                    public void run() {
						AdRequest adRequest = new AdRequest.Builder().build();
						s_adBannerView.loadAd(adRequest);
                    }
                });
			}
			if (s_adBannerView.getVisibility() == View.VISIBLE) {
				s_fBannerUpdateInterval -= fTimeStep;
			}

			if (s_bBannerShowing) {
				// Slides in from -s_nBannerSlideYDistance up to 0 in steps. The clamp at 0 ends the
				// slide and keeps the last step from pushing the banner inside the edge.
				s_nBannerSlideYCurrent += s_nBannerSlideYStep;
				if (s_nBannerSlideYCurrent >= 0) {
					s_nBannerSlideYCurrent = 0;
					s_bBannerShowing = false;
				}
				if (s_bBannerTopMode) {
					s_adLayoutTop.setMargins(0, s_nBannerSlideYCurrent, 0, 0);
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
                        	s_adBannerView.setLayoutParams(s_adLayoutTop);
                        }
                    });
				} else {
					s_adLayoutBottom.setMargins(0, 0, 0, s_nBannerSlideYCurrent);
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
                        	s_adBannerView.setLayoutParams(s_adLayoutBottom);
                        }
                    });
				}
			}
			// Slides out to -s_nBannerSlideYDistance and only then sets the banner GONE, which
			// also stops its refresh countdown.
			if (s_bBannerHiding) {
				s_nBannerSlideYCurrent -= s_nBannerSlideYStep;
				if (s_nBannerSlideYCurrent <= -s_nBannerSlideYDistance) {
					s_nBannerSlideYCurrent = -s_nBannerSlideYDistance;
					s_bBannerHiding = false;
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
        					s_adBannerView.setVisibility(AdView.GONE);
                        }
                    });
				}
				if (s_bBannerTopMode) {
					s_adLayoutTop.setMargins(0, s_nBannerSlideYCurrent, 0, 0);
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
        					s_adBannerView.setLayoutParams(s_adLayoutTop);
                        }
                    });
				} else {
					s_adLayoutBottom.setMargins(0, 0, 0, s_nBannerSlideYCurrent);
                    s_activity.get().runOnUiThread(new Runnable() {
                        public void run() {
        					s_adBannerView.setLayoutParams(s_adLayoutBottom);
                        }
                    });
				}
			}
		}

		// The pause box has no slide, so only its refresh timer is handled here.
		if (s_adBoxPauseView != null) {
			if (s_fBoxPauseUpdateInterval < 0) {
				s_fBoxPauseUpdateInterval = 60.0f;
                s_activity.get().runOnUiThread(new Runnable() {
                    public void run() {
    					AdRequest adRequest = new AdRequest.Builder().build();
    					s_adBoxPauseView.loadAd(adRequest);
                    }
                });
			}
			if (s_adBoxPauseView.getVisibility() == View.VISIBLE) {
				s_fBoxPauseUpdateInterval -= fTimeStep;
			}
		}
	}

	/**
	 * Places the banner at the top and starts the slide-in. Before the first ad has loaded, it
	 * only sets the timer to -1 so the next update requests an ad, and onAdLoaded then calls this
	 * again. After that, each call makes the view visible and takes 15 off the timer, so showing
	 * brings the next reload closer: from 10 left it drops to -5, and the next update reloads.
	 */
	public static void showBannerTop() {
		if (s_adBannerView == null) {
			return;
		}
		s_bBannerOn = true;
		if (s_bBannerFirstTime) {
			s_fBannerUpdateInterval = -1.0f;
		} else {
			s_fBannerUpdateInterval -= 15.0f;
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
					s_adBannerView.setLayoutParams(s_adLayoutTop);
                	s_adBannerView.setVisibility(AdView.VISIBLE);
                }
            });
		}

		s_bBannerTopMode = true;
		s_bBannerShowing = true;
		s_bBannerHiding = false;
		// Restarting from fully off screen makes every show slide the whole distance, even if the
		// banner was already partly in.
		s_nBannerSlideYCurrent = -s_nBannerSlideYDistance;
	}

	/**
	 * Same as showBannerTop but for the bottom edge; here update changes the margin of the bottom
	 * params.
	 */
	public static void showBannerBottom() {
		if (s_adBannerView == null) {
			return;
		}
		s_bBannerOn = true;
		if (s_bBannerFirstTime) {
			s_fBannerUpdateInterval = -1.0f;
		} else {
			s_fBannerUpdateInterval -= 15.0f;
            s_activity.get().runOnUiThread(new Runnable() {
                public void run() {
					s_adBannerView.setLayoutParams(s_adLayoutBottom);
                	s_adBannerView.setVisibility(AdView.VISIBLE);
                }
            });
		}

		s_bBannerTopMode = false;
		s_bBannerShowing = true;
		s_bBannerHiding = false;
		s_nBannerSlideYCurrent = -s_nBannerSlideYDistance;
	}

	/**
	 * Starts the slide-out from the current position; update finishes it and hides the view. Does
	 * nothing until setAdUnitIdBanner has created the view.
	 */
	public static void hideBanner() {
		if (s_adBannerView == null) {
			return;
		}
		// Clearing the show flag stops a slide-in that is still running, so the two never fight
		// over the margin, and the first load then shows nothing.
		s_bBannerOn = false;
		s_bBannerShowing = false;
		s_bBannerHiding = true;
	}

	/**
	 * Shows the pause box at once, with no slide, and takes 15 off its refresh timer, so repeated
	 * shows make it reload sooner.
	 */
	public static void showBoxPause() {
		if (s_adBoxPauseView == null) {
			return;
		}
		s_bBoxPauseOn = true;
		s_fBoxPauseUpdateInterval -= 15.0f;
        s_activity.get().runOnUiThread(new Runnable() {
            public void run() {
				s_adBoxPauseView.setLayoutParams(s_adLayoutCenter);
				s_adBoxPauseView.setVisibility(AdView.VISIBLE);
            }
        });
	}

	/**
	 * Hides the pause box; its refresh timer then stops counting down.
	 */
	public static void hideBoxPause() {
		if (s_adBoxPauseView == null) {
			return;
		}
		s_bBoxPauseOn = false;
        s_activity.get().runOnUiThread(new Runnable() {
            public void run() {
    			s_adBoxPauseView.setVisibility(AdView.GONE);
            }
        });
	}

	/**
	 * Shows the exit box at once; no timer is touched, since the exit box has none.
	 */
	public static void showBoxExit() {
		if (s_adBoxExitView == null) {
			return;
		}
		s_bBoxExitOn = true;
        s_activity.get().runOnUiThread(new Runnable() {
            public void run() {
				s_adBoxExitView.setLayoutParams(s_adLayoutCenter);
				s_adBoxExitView.setVisibility(AdView.VISIBLE);
            }
        });
	}

	/**
	 * Hides the exit box without destroying it, so showBoxExit can show the same view again.
	 */
	public static void hideBoxExit() {
		if (s_adBoxExitView == null) {
			return;
		}
		s_bBoxExitOn = false;
        s_activity.get().runOnUiThread(new Runnable() {
            public void run() {
    			s_adBoxExitView.setVisibility(AdView.GONE);
            }
        });
	}

	/**
	 * Requests an interstitial ad; the result arrives through interstitialDidReceiveAd or
	 * interstitialDidFailToReceiveAdWithError.
	 */
	public static void cacheInterstitial()	{
		if (s_adInterstitial == null) {
			return;
		}
        s_activity.get().runOnUiThread(new Runnable() {
            public void run() {
					AdRequest adRequest = new AdRequest.Builder().build();
					s_adInterstitial.loadAd(adRequest);
            }
        });
	}

	/**
	 * Shows the interstitial only if a cached ad has finished loading. Otherwise the call does
	 * nothing and reports nothing, so the game should wait for interstitialDidReceiveAd.
	 */
	public static void showInterstitial() {
		if (s_adInterstitial == null) {
			return;
		}
        s_activity.get().runOnUiThread(new Runnable() {
            public void run() {
        		if (s_adInterstitial.isLoaded()) {
        			s_adInterstitial.show();
        		}
            }
        });
	}

	//
	// Native functions
	//
    static native void bannerViewDidReceiveAd();
    /**
     * Implemented on the native side. The banner and both boxes report through these five, and the
     * error string is one of the names chosen in the failure listeners.
     */
    static native void bannerViewDidFailToReceiveAdWithError(String strError);
    static native void bannerViewWillLeaveApplication();
    static native void bannerViewWillPresentScreen();
    static native void bannerViewWillDismissScreen();

    /**
     * Interstitial events, forwarded from its listener on the UI thread.
     */
    static native void interstitialDidReceiveAd();
    static native void interstitialDidFailToReceiveAdWithError(String strError);
    static native void interstitialWillLeaveApplication();
    static native void interstitialWillPresentScreen();
    static native void interstitialWillDismissScreen();

	private static native int getDesignAdMobHeight();
    private static native int getDesignPivotBottom();
}
