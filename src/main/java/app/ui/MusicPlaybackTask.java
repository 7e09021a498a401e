/*
 * Runs one playback command, picked by mode, against the MediaPlayer of BackgroundSoundService.
 * The service's startWhenReady flag is set whenever a start is wanted but the player is missing or
 * rejects the call, and it is cleared when playback is paused or was not running. This carries the
 * intended play state across track changes. An IllegalStateException, which the player throws when
 * a call does not fit its current state, is caught in every branch.
 */
package app.ui;

import welrarix.casesimulatorultimate.BackgroundSoundService;

// ── 서비스 내부 Runnable 래퍼 ────────────────────────────
//   모드 0 — 재생 중이면 중단한 뒤 트랙 준비
//     모드 1 — 재생 중이 아니면 시작, 실패하거나 플레이어가 없으면 startWhenReady 설정
//     모드 2 — 트랙 준비
//     그 외 — 재생 중단: startWhenReady 해제 후 pause
public final class MusicPlaybackTask implements Runnable {
		   public final BackgroundSoundService service;
		   public final int mode;
		   public MusicPlaybackTask(BackgroundSoundService svc, int idx) {
		       mode = idx;
		       service = svc;
		   }
		   @Override public void run() {
		       switch (mode) {
		           case 0: {
		               if (service.mediaPlayer != null) {
		                   // The flag is set before the check and cleared only when the player was
		                   // not playing. A track switch therefore keeps music on if it was
		                   // playing and keeps it off if it was not.
		                   service.startWhenReady = true;
		                   try {
		                       if (service.mediaPlayer.isPlaying()) {
		                           service.mediaPlayer.stop();
		                       } else {
		                           service.startWhenReady = false;
		                       }
		                   } catch (IllegalStateException skip) {
		                   }
		               }
		               // prepareTrack runs even when mediaPlayer is null, and startWhenReady is
		               // left unchanged in that case.
		               service.prepareTrack();
		               break;
		           }
		           case 1: {
		               if (service.mediaPlayer != null) {
		                   try {
		                       if (!service.mediaPlayer.isPlaying()) {
		                           service.mediaPlayer.start();
		                       }
		                   } catch (IllegalStateException skip) {
		                       // If the player refuses to start, the request is kept in
		                       // startWhenReady instead of being lost.
		                       service.startWhenReady = true;
		                   }
		               } else {
		                   service.startWhenReady = true;
		               }
		               break;
		           }
		           case 2: {
		               int nextId = BackgroundSoundService.trackIndex;
		               service.prepareTrack();
		               break;
		           }
		           default: {
		               // The flag is cleared even when mediaPlayer is null, so a pause request
		               // still holds when no player exists.
		               service.startWhenReady = false;
		               if (service.mediaPlayer != null) {
		                   try {
		                       if (service.mediaPlayer.isPlaying()) {
		                           service.mediaPlayer.pause();
		                       }
		                   } catch (IllegalStateException skip) {
		                   }
		               }
		               break;
		           }
		       }
		   }
		}
