/*
 * Background music choices, each with a display title, a raw audio resource and a sound-effect
 * path from VideoProduceManager. getStatus(i) indexes values() directly, so i must be 0 to 3.
 */
package app.slideshow;

import com.norvivel.baby.R;

import app.effect.VideoProduceManager;

/* 描述* 音乐选择类*/
public enum MusicTrack { //音乐曲
    ONE("天空奇緣", R.raw.one,VideoProduceManager.videoSoundEffectOnePath),
    TWO("生命中的陽光", R.raw.two,VideoProduceManager.videoSoundEffectTwoPath),
    THIRD("遊樂園", R.raw.third,VideoProduceManager.videoSoundEffectThirdPath),
    FOUR("生日快樂歌", R.raw.birthday,VideoProduceManager.videoSoundEffectFourPath);

    public String title;
    public int mp3;

    public String path;

    MusicTrack(String title, int mp3,String path){
        this.title=title;
        this.mp3=mp3;
        this.path=path;
    }

    static public MusicTrack getStatus(int i){
        return values()[i];
    }
}
