/*
 * Runs a timed word round in which the player taps letter tiles into a selection row and submits
 * them as words, drawing everything on a Canvas. resetBoard clears the round and hands the letter
 * count, a token and a seeded Random to a background thread. onReset counts down the clock and the
 * status message. onPlayTouch moves tile indices between the rack and the selection and scores
 * submissions against validWords. drawGame calls layoutBoard on every frame and then paints the
 * HUD, the found-word chips, the selection, the rack and the buttons. letters, tileUsed and
 * selectedIndices describe one shared board: each selected index has its tileUsed flag set, and
 * clearing the selection must also clear those flags.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

/** Anagram word game: build words of three or more letters from 6 or 7 letter tiles within two minutes. */
public final class AnagramGame extends BaseGameView {
    /**
     * Points by word length, indexed by length capped at 7, so a 5-letter word gains 40 and a
     * 7-letter word 120; entries 0 to 2 are unreachable because words shorter than 3 are rejected
     * before scoring.
     */
    public static final int[] WORD_SCORES = {0,0,0,10,20,40,70,120};
    public final SharedPreferences prefs;
    public final ButtonPainter renderer;
    /**
     * foundWords keeps the order in which words were found, for the chips; foundSet holds the same
     * words for quick membership checks, and both are filled together.
     */
    public int letterCount; public ArrayList validWords=new ArrayList(); public final ArrayList foundWords=new ArrayList(); public final HashSet foundSet=new HashSet(); public float scale=1f;
    /**
     * tileUsed runs parallel to letters, one flag per tile; both start empty until a board is
     * loaded.
     */
    public boolean[] tileUsed=new boolean[0]; public char[] letters=new char[0]; public float timeLeft; public String message; public float messageTimer; public boolean messageIsGood; public long shuffleStartTime; public String howToText;
    /**
     * gameId is incremented on every reset, and its new value goes to the background task as its
     * token.
     */
    public String lastFoundWord; public long lastFoundTime; public int gameId; public int score; public boolean gameStarted; public boolean gameOver;
    public final Random random=new Random();
    /**
     * The last* fields cache what timeText, foundText and lettersLabel were built from, so those
     * strings are rebuilt only when the seconds, the counts or the letter count change;
     * tileDropTimes holds one start time per selection slot.
     */
    public String[] buttonLabels; public final RectF modeButtonRect=new RectF(); public final RectF[] tileRects=new RectF[7]; public final RectF[] buttonRects={new RectF(),new RectF(),new RectF()}; public final RectF selectionRect=new RectF(); public final RectF foundWordsRect=new RectF(); public final RectF timerRect=new RectF(); public final Paint strokePaint18=new Paint(Paint.ANTI_ALIAS_FLAG); public final long[] tileDropTimes=new long[7]; public final ArrayList foundWordsDisplay=new ArrayList(); public String timeText; public String foundText; public int lastTimeSeconds=-1; public int lastFoundCount=-1; public int lastWordCount=-1; public String lettersLabel; public int lastLetterCount;
    /**
     * Boxed Integer indices into letters, in the order the player picked them; the submitted word
     * is read in this order.
     */
    public final ArrayList selectedIndices=new ArrayList();

    /**
     * Any stored "letters" value other than 7 becomes 6; when seedSource is present, its pick
     * result plus 6 replaces that count. All seven tile rects are allocated whatever the count.
     */
    public AnagramGame(GameActivity a){super(a); prefs=a.getSharedPreferences("game_anagrams",0); letterCount=prefs.getInt("letters",6)==7?7:6; if(seedSource!=null)letterCount=seedSource.pick(letterCount-6,new String[]{"6","7"})+6; for(int i=0;i<tileRects.length;i++)tileRects[i]=new RectF(); strokePaint18.setStyle(Paint.Style.STROKE); renderer=new ButtonPainter(getResources().getDisplayMetrics().density);}

    /**
     * Each call subtracts 1/120 from both timers, so a 1.3 message lasts about 156 calls. The
     * clock runs only between start and game over, and reaching zero clamps it and ends the round
     * as not complete.
     */
    @Override public final void onReset(){ if(message!=null&&(messageTimer-=0.008333334f)<=0f)message=null; if(gameStarted&&!gameOver&&(timeLeft-=0.008333334f)<=0f){timeLeft=0; endRound(false);} }

    /**
     * The button labels and how-to text are resolved once, on the first draw, while lettersLabel
     * is rebuilt whenever letterCount differs from the count it was built with. The mode button is
     * drawn before the early return below, so it remains visible while a board is still being
     * prepared.
     */
    @Override public final void drawGame(Canvas canvas){ layoutBoard(); long now=SystemClock.uptimeMillis(); int mainText=getColorCompat(R.color.tg_text_primary),subText=getColorCompat(R.color.tg_text_secondary),accent=getColorCompat(R.color.tg_accent); boolean dark=isDarkMode(); int tileText=dark?-725018:-13949408,tileFill=dark?-13748919:-265766; renderer.drawBackdrop(canvas,getWidth(),getHeight(),dark); WeatherPage visual=renderer.shadowPainter; if(buttonLabels==null){buttonLabels=new String[]{"\u232b",getLocalizedString(new Object[0],R.string.g_anagrams_shuffle),getLocalizedString(new Object[0],R.string.g_anagrams_enter)};howToText=getLocalizedString(new Object[0],R.string.g_anagrams_how);} if(lettersLabel==null||lastLetterCount!=letterCount)lettersLabel=getLocalizedString(new Object[]{lastLetterCount=letterCount},R.string.g_anagrams_letters); RectF btn=modeButtonRect; if(dark)visual.drawRoundRectGlow(btn.height()/2f,0.6f,-13671720,canvas,btn); renderer.drawBackground(btn.height()/2f,dark?-13671720:tileFill,canvas,btn); WeatherPage.drawOutlinedText(canvas,textPaint,lettersLabel,btn.centerX(),btn.centerY()-(Math.min(btn.height()*0.07f,dp(3.5f))/2f),dp(14)*scale,dark?-1379329:accent,dark?-8406785:0);
    if(!gameStarted){drawLabel(canvas,getLocalizedString(new Object[0],R.string.game_making),getWidth()/2f,getHeight()/2f,dp(18),subText);return;}
    // The clock rounds up, so 65.2 seconds left shows "1:06". The found counter is shrunk to fit
    // beside the clock. The progress bar width is timeLeft/120 of the track but never narrower
    // than dp(7), and it turns red with the clock in the last 10 seconds.
    int sec=(int)Math.ceil(timeLeft); if(sec!=lastTimeSeconds||timeText==null){lastTimeSeconds=sec; timeText=String.format(Locale.ROOT,"%d:%02d",sec/60,sec%60);} if(foundText==null||lastFoundCount!=foundWords.size()||lastWordCount!=validWords.size()){lastFoundCount=foundWords.size(); lastWordCount=validWords.size(); foundText=getLocalizedString(new Object[]{lastFoundCount,lastWordCount},R.string.g_anagrams_found);} boolean low=timeLeft<=10&&!gameOver; int timeColor=low?-1750963:mainText; textPaint.setTextAlign(Paint.Align.LEFT); float timeBase=timerRect.left+dp(4); float hudSize=dp(22)*scale; WeatherPage.drawOutlinedText(canvas,textPaint,timeText,timeBase,timerRect.centerY(),hudSize,timeColor,dark?(low?-1750963:-10492960):0); textPaint.setTextSize(dp(22)*scale); float foundOffset=textPaint.measureText(timeText)+dp(14); textPaint.setTextSize(dp(14)*scale); float foundLeftWidth=textPaint.measureText(foundText); float fitFoundLeft=timerRect.width()-foundOffset; if(foundLeftWidth>fitFoundLeft&&foundLeftWidth>0)textPaint.setTextSize(dp(14)*scale*fitFoundLeft/foundLeftWidth); textPaint.setColor(subText); canvas.drawText(foundText,timerRect.left+foundOffset,MathUtils3.baseline(textPaint.descent(),2f,timerRect.centerY(),textPaint),textPaint); textPaint.setTextAlign(Paint.Align.CENTER); float timerTrackTop=timerRect.bottom+dp(6)*scale; RectF timerTrack=tempRect; timerTrack.set(timerRect.left,timerTrackTop,modeButtonRect.right,timerTrackTop+dp(7)); effectSettings.drawFramedCard(canvas,timerTrack,dp(3.5f),dark?-15328469:-1647939,dark?1308622847:0); float timerProgress=Math.max(0f,timeLeft/120f); if(timerProgress>0f){timerTrack.right=timerTrack.left+Math.max(dp(7),timerTrack.width()*timerProgress); float trackY=timerTrack.centerY(); visual.drawLineGlow(timerTrack.left+dp(3),trackY,timerTrack.right-dp(3),trackY,dp(4),dark?0.85f:0.6f,low?-1750963:(dark?-13703480:-15820134),canvas);}
    // timerTrack, panel, chip, droppedTile and labelRect all refer to the same tempRect, so each
    // set overwrites the previous shape; the panel is drawn before that object is reused. Ruled
    // lines run every dp(34) from dp(31) below the top, and only when the panel is taller than
    // dp(40).
    RectF found=foundWordsRect; RectF panel=timerTrack; panel.set(found.left-dp(6),found.top-dp(6),found.right+dp(6),found.bottom+dp(4)); if(panel.height()>dp(40)){renderer.drawFrame(canvas,panel,dp(12),dark); int rule=dark?536870911:473591461; strokePaint.setColor(rule); float y=found.top+dp(31); while(y<panel.bottom-dp(6)){canvas.drawRect(panel.left+dp(2),y,panel.right-dp(2),y+Math.max(1,dp(0.8f)),strokePaint);y+=dp(34);} }
    // After game over the unfound valid words are appended, so the player sees the words they
    // missed.
    ArrayList foundDisplay=foundWordsDisplay; foundDisplay.clear(); foundDisplay.addAll(foundWords); if(gameOver)for(Object word:validWords)if(!foundSet.contains(word))foundDisplay.add(word); float h=dp(28),gap=dp(6),left,top; textPaint.setTextSize(dp(14));
    // skip the oldest chips until the remaining ones fit inside the panel
    int firstShown=0; for(;firstShown<foundDisplay.size();firstShown++){ float chipLeft=found.left,chipTop=found.top; for(int i=firstShown;i<foundDisplay.size();i++){float width=textPaint.measureText((String)foundDisplay.get(i))+dp(18); if(chipLeft+width>found.right){if(chipLeft>found.left){chipLeft=found.left;chipTop+=h+gap;}} chipLeft+=width+gap;} if(chipTop+h<=found.bottom)break; } left=found.left; top=found.top; for(int wordIndex=firstShown;wordIndex<foundDisplay.size();wordIndex++){ String word=(String)foundDisplay.get(wordIndex); float chipWidth=textPaint.measureText(word)+dp(18); if(left+chipWidth>found.right&&left>found.left){left=found.left;top+=h+gap;} RectF chip=panel; chip.set(left,top,left+chipWidth,top+h); if(foundSet.contains(word)){float t=word.equals(lastFoundWord)?(now-lastFoundTime)/220f:1f; float s=t<1?ColorUtil.easeOut(t)*0.5f+0.5f:1f; canvas.save(); canvas.scale(s,s,chip.centerX(),chip.centerY()); renderer.drawBackground(h/2f,tileFill,canvas,chip); drawLabel(canvas,word,chip.centerX(),chip.centerY()-dp(1.5f),dp(14),tileText); canvas.restore();} else {effectSettings.drawFramedCard(canvas,chip,h/2f,dark?-13880506:-1647939,dark?1308622847:0);drawLabel(canvas,word,chip.centerX(),chip.centerY(),dp(14),subText);} left+=chipWidth+gap; }
    // The tile size lets n tiles plus n-1 gaps of 12% of a tile fit the width; for 3 tiles the
    // width is divided by 3.24. Each slot scales in from 0.6 to 1 over 160 ms from its drop time.
    renderer.drawFrame(canvas,selectionRect,dp(14),dark); ArrayList selected=selectedIndices; int selectedCount=selected.size(); if(selectedCount>0){float tile=Math.min(selectionRect.height()*0.72f,(selectionRect.width()-dp(16))/(0.12f*(selectedCount-1)+selectedCount)); float step=tile*1.12f,x=selectionRect.centerX()-((step-tile)*(selectedCount-1)+selectedCount*tile)/2f,y=selectionRect.centerY()-tile/2f; for(int index=0;index<selectedCount;index++){float dropAge=(now-tileDropTimes[Math.min(index,tileDropTimes.length-1)])/160f; float drop=dropAge<1f?ColorUtil.easeOut(dropAge)*0.4f+0.6f:1f; float rectLeft=index*step+x; RectF droppedTile=panel; droppedTile.set(rectLeft,y,rectLeft+tile,y+tile); canvas.save(); canvas.scale(drop,drop,droppedTile.centerX(),droppedTile.centerY()); renderer.drawIcon(canvas,droppedTile,tile*0.2f,tileFill,letters[(Integer)selected.get(index)],tile*0.56f,tileText);canvas.restore();}
    } else if(message!=null) drawLabel(canvas,message,selectionRect.centerX(),selectionRect.centerY(),MathUtils3.cappedHeight(selectionRect,0.45f,dp(18)),messageIsGood?-15820134:-1750963);else drawFittedText(canvas,howToText,selectionRect,scale*dp(14),subText);
    // Used rack tiles are drawn flat with a half-transparent letter. Free tiles pop in after a
    // shuffle, staggered 40 ms per index over 220 ms; a tile whose turn has not yet come stays at
    // scale 0.5. The third button is the highlighted submit button.
    for(int i=0;i<letters.length&&i<tileRects.length;i++){RectF tileRect=tileRects[i]; float corner=tileRect.width()*0.2f; if(tileUsed[i]){renderer.drawSurface(canvas,effectSettings,tileRect,corner,false); renderer.drawChar(canvas,letters[i],tileRect.centerX(),tileRect.centerY(),tileRect.width()*0.5f,ColorUtil.withAlpha(0.5f,subText),false);} else{float dropAge=(now-shuffleStartTime-i*40L)/220f; float drop=dropAge<1f?ColorUtil.easeOut(Math.max(0f,dropAge))*0.5f+0.5f:1f; canvas.save(); canvas.scale(drop,drop,tileRect.centerX(),tileRect.centerY()); if(dark){renderer.shadowPainter.drawGlassTile(canvas,tileRect,corner,-14999247,-2509714,renderer.dark?-19364:0,renderer.dark);renderer.drawChar(canvas,letters[i],tileRect.centerX(),tileRect.centerY()-(Math.min(tileRect.height()*0.07f,dp(3.5f))/2f),tileRect.width()*0.5f,-2301204,true);}else renderer.drawIcon(canvas,tileRect,corner,tileFill,letters[i],tileRect.width()*0.5f,tileText);canvas.restore();}} for(int i=0;i<3;i++){RectF button=buttonRects[i]; if(i==2)visual.drawRoundRectGlow(button.height()/2f,dark?0.75f:0.4f,-13703520,canvas,button);renderer.drawBackground(button.height()/2f,i==2?-15820134:tileFill,canvas,button); RectF labelRect=panel; labelRect.set(button.left,button.top,button.right,button.bottom-Math.min(button.height()*0.07f,dp(3.5f)));drawFittedText(canvas,buttonLabels[i],labelRect,Math.max(0.7f,scale)*dp(i==0?20:15),i==2?-1:tileText);}
    } public final void drawFittedText(Canvas c,String text,RectF r,float size,int color){
        // Shrinks the size in proportion when the text is wider than the rect minus dp(10); text
        // 200 wide in a 150 limit is drawn at 0.75 of the requested size.
        textPaint.setTextSize(size); float w=textPaint.measureText(text); float max=r.width()-dp(10); if(w>max&&w>0)size=size*max/w; drawLabel(c,text,r.centerX(),r.centerY(),size,color);
    }
    @Override public final void resetBoard(){
        // gameStarted is left false here, and the draw and touch code treat the board as not ready
        // until it becomes true. The letter count and token are captured before the thread starts.
        int currentToken = ++gameId; int requestedLetters=letterCount; Random seedRandom=createRandom(0); gameStarted=false; gameOver=false; letters=new char[0]; tileUsed=new boolean[0]; selectedIndices.clear(); validWords=new ArrayList(); foundWords.clear(); foundSet.clear(); score=0; timeLeft=120f; message=null;
        // The board is prepared on a separate thread named "anagrams" rather than on the calling
        // thread.
        new Thread(new BackgroundTask3(this,requestedLetters,currentToken,seedRandom,(byte)0),"anagrams").start();
    }
    /**
     * Only ACTION_DOWN counts. The mode button, which works even before a round starts, toggles
     * between 6 and 7 letters, saves the choice and restarts unless showLockedMessage returns
     * true. A free tile within the dp(4) slop joins the selection, with its drop time stored at
     * slot size-1, capped at 6. Backspace, or a tap on a non-empty selection, frees the last pick.
     * Shuffle clears the selection and reorders letters in place with a Fisher–Yates pass. Submit
     * clears the selection first, then rejects short, repeated or unknown words. A word that uses
     * every tile gets the larger burst and MATCH feedback, and finding the last word ends the
     * round as complete.
     */
    @Override public final void onPlayTouch(MotionEvent e){if(e.getActionMasked()!=MotionEvent.ACTION_DOWN)return;layoutBoard();float x=e.getX(),y=e.getY();if(modeButtonRect.contains(x,y)){notifyState(FeedbackType.TAP);if(showLockedMessage())return;letterCount=letterCount==6?7:6;prefs.edit().putInt("letters",letterCount).apply();resetState();return;} if(!gameStarted||gameOver)return; for(int i=0;i<letters.length;i++)if(!tileUsed[i]&&isNearRect(tileRects[i],x,y)){tileUsed[i]=true;selectedIndices.add(i);tileDropTimes[Math.min(selectedIndices.size(),tileDropTimes.length)-1]=SystemClock.uptimeMillis();notifyState(FeedbackType.TAP);return;} if(isNearRect(buttonRects[0],x,y)||selectionRect.contains(x,y)&&!selectedIndices.isEmpty()){if(!selectedIndices.isEmpty()){tileUsed[(Integer)MathUtils3.removeFromEnd(1,selectedIndices)]=false;notifyState(FeedbackType.TAP);}return;} if(isNearRect(buttonRects[1],x,y)){selectedIndices.clear();Arrays.fill(tileUsed,false);char[] a=letters;for(int i=a.length-1;i>0;i--){int j=random.nextInt(i+1);char t=a[i];a[i]=a[j];a[j]=t;} shuffleStartTime=SystemClock.uptimeMillis();notifyState(FeedbackType.SLIDE);return;} if(isNearRect(buttonRects[2],x,y)){StringBuilder builder=new StringBuilder(); for(Object value:selectedIndices)builder.append(letters[(Integer)value]); String word=builder.toString(); selectedIndices.clear(); Arrays.fill(tileUsed,false); if(word.isEmpty())return; if(word.length()<3){message=getLocalizedString(new Object[0],R.string.g_anagrams_short);messageTimer=1.3f;messageIsGood=false;notifyState(FeedbackType.WRONG);shakeState.offsetY=dp(4);shakeState.offsetX=0.2f;return;} if(foundSet.contains(word)){message=getLocalizedString(new Object[0],R.string.g_anagrams_already);messageTimer=1.3f;messageIsGood=false;notifyState(FeedbackType.WRONG);shakeState.offsetY=dp(4);shakeState.offsetX=0.2f;return;} if(validWords.contains(word)){foundWords.add(word);foundSet.add(word);lastFoundWord=word;lastFoundTime=SystemClock.uptimeMillis();particles.burst(selectionRect.centerX(),selectionRect.centerY(),170f,word.length()==letters.length?-15821:-15820134,word.length()==letters.length?30:14);int gained=WORD_SCORES[Math.min(7,word.length())];updateScore(score+=gained);message=getLocalizedString(new Object[]{gained},R.string.g_anagrams_plus);messageTimer=1.3f;messageIsGood=true;if(foundWords.size()==validWords.size()){endRound(true);return;} notifyState(word.length()==letters.length?FeedbackType.MATCH:FeedbackType.POINT);return;} message=getLocalizedString(new Object[0],R.string.g_anagrams_not_word);messageTimer=1.3f;messageIsGood=false;notifyState(FeedbackType.WRONG);shakeState.offsetY=dp(4);shakeState.offsetX=0.2f;}}
    /**
     * The result counts WIN whenever any points were scored, even when time ran out.
     */
    public final void endRound(boolean complete){gameOver=true;selectedIndices.clear();Arrays.fill(tileUsed,false);String text=getLocalizedString(new Object[]{score,foundWords.size(),validWords.size()},R.string.g_anagrams_result);endGame(score,getLocalizedString(new Object[0],complete?R.string.g_anagrams_all_found:R.string.g_anagrams_times_up),text,score>0?FeedbackType.WIN:FeedbackType.LOSE);}
    /**
     * Widens the rect by dp(4) on every side, so taps slightly outside a tile or button still
     * register.
     */
    public final boolean isNearRect(RectF rect,float x,float y){float p=dp(4);return x>=rect.left-p&&x<=rect.right+p&&y>=rect.top-p&&y<=rect.bottom+p;}

    /**
     * The screen counts as wide when the width exceeds 1.15 times the height; for example 1200x800
     * is wide because 1200 is more than 920. In wide mode the board uses the left half and the
     * found words fill the right half. scale shrinks the vertical sizes so the HUD, the found
     * area, the selection, the tiles and the buttons fit the height minus padding. The buttons
     * split the inner width into thirds. All seven tile rects are laid out, even when only six
     * letters are in use.
     */
    public final void layoutBoard(){float width=getWidth(),height=getHeight(),pad=dp(8); boolean wide=width>1.15f*height; int count=letterCount; float bottom=height-pad,inner=wide?width*0.5f-pad*2f:width-pad*2f,spacing=dp(8),buttonHeight=Math.min(dp(52),Math.max(dp(44),0.07f*height)),gaps=(count-1)*spacing,tile=Math.min(dp(60),(inner-gaps)/count); if(!wide)tile=Math.min(tile,Math.max(dp(40),height*0.13f)); float selectionHeight=Math.min(dp(56),Math.max(dp(44),tile)); scale=Math.min(1f,(height-pad*2f)/(dp(14)+(dp(12)+(dp(58)+selectionHeight)+tile)+buttonHeight)); float small=buttonHeight*scale,selection=selectionHeight*scale,tileSize=tile*scale,third=inner/3f; for(int i=0;i<3;i++)buttonRects[i].set(dp(4)+(i*third+pad),bottom-small,(i+1)*third+pad-dp(4),bottom); float row=bottom-small-dp(14)*scale-tileSize,rowLeft=(inner-(count*tileSize+gaps))/2f+pad;for(int i=0;i<tileRects.length;i++){float tileLeft=LayoutMath.offsetAt(tileSize,spacing,i,rowLeft);tileRects[i].set(tileLeft,row,tileLeft+tileSize,row+tileSize);} float right=inner+pad;selectionRect.set(pad,row-dp(12)*scale-selection,right,row-dp(12)*scale);timerRect.set(pad,pad,right-dp(112),dp(40)*scale+pad);modeButtonRect.set(right-dp(104),pad,right,dp(40)*scale+pad);if(!wide)foundWordsRect.set(pad,dp(58)*scale+pad,width-pad,selectionRect.top-dp(24)*scale);else foundWordsRect.set(width*0.5f+pad,pad,width-pad,bottom);}
    /**
     * Elapsed time is measured from the 120-second start, so 45.5 seconds left reports 74500 ms.
     */
    @Override public final GameResult getHelpInfo() { long elapsedMillis = Math.round((120f - timeLeft) * 1000.0); return new GameResult(gameOver, elapsedMillis, foundWords.size(), score); }
}
