/*
 * Plays a frame animation described by an XML resource whose item elements name raw image
 * resources and durations, showing one decoded bitmap at a time on an ImageView. The instance path
 * reads the XML and every raw resource into bytes on a background thread, then posts the frame
 * list to the main thread. From there it steps through the frames: each step shows the current
 * bitmap, recycles the previous one and decodes the next in the background, looping back to the
 * first frame after the last. The static path decodes all frames up front on the calling thread
 * into an AnimationDrawable and plays them once. clear sets a flag that halts the instance loop at
 * its next step.
 */
package com.belrario.common.houseinfo.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyAnimationDrawable {
	/**
	 * Set by clear and checked at the start of each frame step; it is never set back to false, so
	 * a cleared instance cannot be restarted.
	 */
	private boolean stop = false;

	/**
	 * Entry point for the looping path: frames are loaded off the main thread, onAllFramesReady
	 * runs on the main thread when the list arrives, and playback starts at frame 0 right after.
	 */
	public void animateRawManuallyFromXML(final int resId, final ImageView imageView, final Runnable onAllFramesReady, final Runnable onAnimationFinish) {
		loadRaw(resId, imageView.getContext(), new OnDrawableLoadedListener() {
			@Override
			public void onDrawableLoaded(List<MyFrame> myFrames) {
				if(onAllFramesReady != null) {
					onAllFramesReady.run();
				}
				animateRawManually(myFrames, imageView, onAnimationFinish);
			}
		});
	}

	private void loadRaw(int id, Context context, OnDrawableLoadedListener onDrawableLoadedListener) {
		loadFromXml(id, context, onDrawableLoadedListener);
	}

	private void loadFromXml(final int id, final Context context, final OnDrawableLoadedListener onDrawableLoadedListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				final ArrayList<MyFrame> myFrames = new ArrayList<MyFrame>();
				// Only the compressed bytes are kept here, not decoded bitmaps, and all resource
				// reading happens on this background thread rather than the caller's.
				XmlResourceParser parser = context.getResources().getXml(id);
				try {
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if(eventType == XmlPullParser.START_TAG) {
							if("item".equals(parser.getName())) {
								byte[] rawBytes = null;
								int duration = 1000; // 默认时间
								for(int i = 0; i < parser.getAttributeCount(); i++) {
									if("drawable".equals(parser.getAttributeName(i))) {
										// The drawable attribute value is a resource reference;
										// its first character is dropped and the rest parsed as
										// the numeric raw resource id.
										int rawId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
										InputStream rawStream;
										rawStream = context.getResources().openRawResource(rawId);
										try {
											rawBytes = toByteArray(rawStream);
										} finally {
											rawStream.close();
										}
									} else if("duration".equals(parser.getAttributeName(i))) {
										// getAttributeIntValue falls back to 1000 ms when the
										// attribute can't be read as an integer, the same as when
										// it is absent.
										duration = parser.getAttributeIntValue(i, 1000);
									}
								}
								MyFrame frame = new MyFrame();
								frame.bytes = rawBytes;
								frame.duration = duration;
								myFrames.add(frame);
							}
						}
						eventType = parser.next();
					}
				} catch (IOException e) {
					// On a read or parse failure the loop ends early and the frames collected so
					// far, possibly none, are still delivered below.
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				// The listener is posted to the main looper because it goes on to touch the
				// ImageView.
				Handler mainHandler = new Handler(context.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (onDrawableLoadedListener != null) {
							onDrawableLoadedListener.onDrawableLoaded(myFrames);
						}
					}
				});
			}
		}).start();
	}

	private void animateRawManually(final List<MyFrame> myFrames, final ImageView imageView, final Runnable onAnimationFinish) {
		animateRawManually(myFrames, imageView, onAnimationFinish, 0);
	}

	/**
	 * One step of the looping playback, always run on the main thread. Frame n's timer and frame
	 * n+1's background decode finish in either order; whichever finishes first sets
	 * nextFrame.isReady, and the other, seeing it set, advances. Example: frame 0 lasts 100 ms; if
	 * frame 1 decodes at 40 ms its flag is set then and the timer advances at 100 ms; if decoding
	 * takes 150 ms the timer sets the flag at 100 ms and the decode callback advances at 150 ms.
	 */
	private void animateRawManually(final List<MyFrame> myFrames, final ImageView imageView, final Runnable onAnimationFinish, final int frameNumber) {
		if (stop) return;
		// An empty frame list makes this get throw IndexOutOfBoundsException.
		final MyFrame thisFrame = myFrames.get(frameNumber);
		// Frame 0 is also reached on every loop restart, so the last frame's bitmap from the
		// previous pass is recycled and its flag cleared, and frame 0 is decoded here
		// synchronously because no earlier step preloaded it.
		if (frameNumber == 0) {
			MyFrame endFrame = myFrames.get(myFrames.size() - 1);
			if (endFrame.drawable != null) {
				Bitmap endBitmap = ((BitmapDrawable) endFrame.drawable).getBitmap();
				if (endBitmap != null) {
					endBitmap.recycle();
				}
				endFrame.drawable = null;
			}
			endFrame.isReady = false;
			thisFrame.drawable = new BitmapDrawable(imageView.getContext().getResources(),
					BitmapFactory.decodeByteArray(thisFrame.bytes, 0, thisFrame.bytes.length));
		} else {
			// Later frames were preloaded by the previous step, so only the previous frame's
			// bitmap is recycled, keeping decoded bitmaps to the current and next frame.
			MyFrame lastFrame = myFrames.get(frameNumber - 1);
			Bitmap bitmap = ((BitmapDrawable) lastFrame.drawable).getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
			lastFrame.drawable = null;
			// Clearing the flag lets this frame's handshake start fresh when it comes round again
			// on the next loop.
			lastFrame.isReady = false;
		}
		imageView.setImageDrawable(thisFrame.drawable);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the ImageView's image was replaced, this timer neither advances nor runs
				// onAnimationFinish.
				if (imageView.getDrawable() == thisFrame.drawable) { // Make sure we haven't changed the drawable on the ImageView
					if (frameNumber + 1 < myFrames.size()) {
						MyFrame nextFrame = myFrames.get(frameNumber + 1);
						if (nextFrame.isReady) {
							MyAnimationDrawable.this.animateRawManually(myFrames, imageView, onAnimationFinish, frameNumber + 1);
						} else {
							nextFrame.isReady = true;
						}
					} else {
						// Completion is reported past the last frame, but the restart posted below
						// still loops the animation unless clear was called.
						if (onAnimationFinish != null) {
							onAnimationFinish.run();
						}
					}
				}
			}
		}, thisFrame.duration);

		// Only non-last frames preload the next bitmap; the last frame schedules the restart
		// instead.
		if(frameNumber + 1 < myFrames.size()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					final MyFrame nextFrame = myFrames.get(frameNumber + 1);
					nextFrame.drawable = new BitmapDrawable(imageView.getContext().getResources(),
							BitmapFactory.decodeByteArray(nextFrame.bytes, 0, nextFrame.bytes.length));
					new Handler(imageView.getContext().getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (nextFrame.isReady) {
								MyAnimationDrawable.this.animateRawManually(myFrames, imageView, onAnimationFinish, frameNumber + 1);
							} else {
								nextFrame.isReady = true;
							}
						}
					});
				}
			}).start();
		} else {
			// The restart waits twice the last frame's duration: with a 100 ms last frame,
			// onAnimationFinish runs at 100 ms and frame 0 reappears at 200 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MyAnimationDrawable.this.animateRawManually(myFrames, imageView, onAnimationFinish, 0);
				}
			}, thisFrame.duration * 2);
		}
	}

	/**
	 * Parses and decodes every frame synchronously on the calling thread, then plays them once.
	 * The duration argument is a running default: an item without a duration attribute reuses the
	 * previous item's value, so with duration 100 items giving 50, nothing and 80 get 50, 50 and
	 * 80 ms; an unreadable duration attribute yields 66 ms.
	 */
	public static void animateManuallyFromRawResource(final int id, final ImageView imageView, final Runnable onAllFramesReady, final Runnable onAnimationFinish, int duration)
			throws IOException, XmlPullParserException {
		final AnimationDrawable animationDrawable = new AnimationDrawable();
		XmlResourceParser parser = imageView.getContext().getResources().getXml(id);
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("item".equals(parser.getName())) {
					Drawable drawable = null;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						if ("drawable".equals(parser.getAttributeName(i))) {
							int rawId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
							InputStream rawStream = imageView.getContext().getResources().openRawResource(rawId);
							byte[] rawBytes;
							try {
								rawBytes = toByteArray(rawStream);
							} finally {
								rawStream.close();
							}
							drawable = new BitmapDrawable(imageView.getContext().getResources(),
									BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length));
						} else if ("duration".equals(parser.getAttributeName(i))) {
							duration = parser.getAttributeIntValue(i, 66);
						}
					}
					animationDrawable.addFrame(drawable, duration);
				}
			}
			eventType = parser.next();
		}
		if(onAllFramesReady != null) {
			onAllFramesReady.run();
		}
		animateDrawableManually(animationDrawable, imageView, onAnimationFinish, 0);
	}

	/**
	 * Shows one frame and schedules the next after that frame's duration; unlike the instance path
	 * it does not loop or recycle bitmaps. The Handler binds to the calling thread's looper, so
	 * the caller must run on a Looper thread.
	 */
	private static void animateDrawableManually(final AnimationDrawable animationDrawable,
												final ImageView imageView, final Runnable onAnimationFinish,
												final int frameNumber) {
		final Drawable thisFrame = animationDrawable.getFrame(frameNumber);
		imageView.setImageDrawable(thisFrame);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(imageView.getDrawable() == thisFrame) {
					if(frameNumber + 1 < animationDrawable.getNumberOfFrames()) {
						animateDrawableManually(animationDrawable, imageView, onAnimationFinish, frameNumber + 1);
					} else {
						if(onAnimationFinish != null) {
							onAnimationFinish.run();
						}
					}
				}
			}
		}, animationDrawable.getDuration(frameNumber));
	}

	/**
	 * Reads the stream to its end into memory; the count returned by copy is not needed since the
	 * output holds everything read.
	 */
	private static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		copy(input, output);
		return output.toByteArray();
	}

	private static int copy(InputStream inputStream, OutputStream outputStream) throws IOException {
		long count = copyLarge(inputStream, outputStream);
		// Counts above Integer.MAX_VALUE are reported as -1 rather than as a wrapped int.
		if (count > 0x7fffffff) {
			return -1;
		}
		return (int) count;
	}

	private static long copyLarge(InputStream inputStream, OutputStream outputStream) throws IOException {
		// Copies through a 63-byte buffer, so a large raw image takes many read calls.
		return copyLarge(inputStream, outputStream, new byte[63]);
	}

	private static long copyLarge(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
		long count = 0;
		int n;
		// read returns -1 only at end of stream; a return of 0 writes nothing and reads again.
		while (-1 != (n = inputStream.read(buffer))) {
			outputStream.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public void clear() {
		stop = true;
	}

	/**
	 * Per-frame state for the looping path: bytes hold the compressed image read at load time,
	 * drawable holds a decoded bitmap only while the frame is current or preloaded, and isReady is
	 * the timer/decode handshake flag.
	 */
	public class MyFrame {
		Drawable drawable;
		int duration;
		byte[] bytes;
		boolean isReady = false;
	}

	public interface OnDrawableLoadedListener {
		void onDrawableLoaded(List<MyFrame> myFrames);
	}
}
