/*
 * Holds one of several roles chosen by the kind byte, reusing the three untyped slots and the int
 * index differently in each. As a boolean-expression engine, parseExpression tokenizes the text
 * and runs a recursive descent over a parser holder whose tertiary is the token list and whose
 * index is the read cursor. It returns a result holder whose primary is the tree and whose
 * secondary is the sorted variable list, which evaluate then reads. ensureLooper and release share
 * a reference-counted background thread guarded by the tertiary lock. The kind-7 instance is a
 * selectable tab strip, and the kind-5 instance is a layout listener whose setItems positions
 * desktop icons and widgets for the current orientation and saves the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TypedHolder  implements
LayoutListener
{
public static TypedHolder sharedInstance;
/**
 * Paired by position with OPERATOR_CODES, so each word maps to the node type that evaluate
 * understands: XNOR 8, NAND 6, XOR 5, NOR 7, AND 3, NOT 2, OR 4.
 */
public static final String[] OPERATOR_NAMES={"XNOR","NAND","XOR","NOR"
,"AND","NOT","OR"
};
/**
 * The same codes are produced by the symbol operators in parseExpression, so a word form and its
 * symbol build identical trees.
 */
public static final int[] OPERATOR_CODES={8,6,5,7,3,2,4};

/** Tells which role this instance plays; each constructor sets its own value. */
public final byte kind;
/**
 * Meaning depends on kind: the parse tree in a kind-1 result, the thread in the looper role, the
 * scroll view in the tab strip, and the Activity in the layout role.
 */
public Object primary;
public Object secondary;
public Object tertiary;
/**
 * Token cursor while parsing, reference count in the looper role, selected tab in the strip (-1
 * before the first selection), and page number in the layout role.
 */
public int index;

@Override 
public final String toString(){
switch(this.kind){
default :
}

return super.toString();
}

/**
 * Encodes an implicant as a base-3 number, most significant bit first, with digit 0 for a masked
 * bit, 2 for a set bit and 1 for a cleared bit. With bitCount 2, mask 0b01 and value 0b10, bit 1
 * gives 2 and bit 0 gives 0, so the result is 2*3+0=6. Value bits under the mask are ignored, and
 * results range from 0 to 3^bitCount-1.
 */
public static int ternaryIndex(Implicant implicant,int bitCount)
{
int ternary=0;
for(int bit=bitCount - 1;bit >= 0;bit-- )
{
// 0 for a don't-care bit, 2 for a set bit, 1 for a cleared bit
ternary=ternary*3+(((implicant.mask>>bit)&1)==1?0:((implicant.value>>bit)&1)==1?2:1);
}
return ternary;
}

public TypedHolder(int what,String className,String packageName,Runnable callback)
{
this.kind=4;
this.index=what;
this.primary=className;
this.secondary=packageName;
this.tertiary=callback;
}

/**
 * Layout role used by setItems: the activity supplies resources and preferences, the grid metrics
 * are resized and queried in place, i is the page number, and the runnable receives the finished
 * item lists.
 */
public TypedHolder(Activity activity,GridMetrics gridMetrics,int i,DesktopLayoutRunnable desktopLayoutRunnable)
{
this.kind=5;
this.primary=activity;
this.secondary=gridMetrics;
this.index=i;
this.tertiary=desktopLayoutRunnable;
}

public TypedHolder(Object first,Object second,Object third,int i,byte typed_kind_var)
{
this.kind=typed_kind_var;
this.primary=first;
this.secondary=second;
this.tertiary=third;
this.index=i;
}

/**
 * Kind 8 keeps every slot at its default, and kind 1 (the parser) falls to the default branch
 * before parseExpression fills tertiary.
 */
public TypedHolder(byte b)
{
this.kind=b;
switch(b){
case 8:
return;
case 10:
this.primary=null;
this.secondary=null;
this.index=0;
// The new object is the monitor that ensureLooper and release synchronize on; with the thread null
// and the count 0, the first ensureLooper starts the thread.
this.tertiary=new Object();
return;
case 13:
this.primary=new Object();
this.secondary=null;
this.tertiary=null;
this.index=0;
return;
default:
this.primary=null;
this.secondary=null;
return;
}
}



/**
 * Builds a horizontally scrolling row with one centered label per entry; gravity 17 is
 * Gravity.CENTER. Each label's click listener gets this holder and its own position.
 */
public TypedHolder(Context context,CharSequence[] charSequenceArr,int fromCentered,RowAdder tapListener)
{
this.kind=7;
// No tab is selected until the selectTab call at the end of construction.
this.index=-1;
this.tertiary=tapListener;
HorizontalScrollView horizontalScrollView=new HorizontalScrollView(context);
this.primary=horizontalScrollView;
horizontalScrollView.setHorizontalScrollBarEnabled(false);
LinearLayout tabRow=new LinearLayout(context);
this.secondary=tabRow;
horizontalScrollView.addView(tabRow);
for(int i=0;i<charSequenceArr.length;i++ ){
TextView tabLabel=ViewFactory2.createText(context,14.0F,R.color.tg_text_primary,false);
tabLabel.setText(charSequenceArr[i]);
tabLabel.setGravity(17);
tabLabel.setMinHeight(ViewFactory2.dp(36.0F,context));
tabLabel.setPadding(ViewFactory2.dp(16.0F,context),ViewFactory2.dp(8.0F,context),ViewFactory2.dp(16.0F,context),ViewFactory2.dp(8.0F,context));
tabLabel.setOnClickListener(new ActionClickListener5(this,i,(byte)23));
// -2 is WRAP_CONTENT for both width and height, so each chip sizes to its text and padding.
LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(-2,-2);
layoutParams.setMargins(0,ViewFactory2.dp(8.0F,context),ViewFactory2.dp(8.0F,context),ViewFactory2.dp(8.0F,context));
((LinearLayout)this.secondary).addView(tabLabel,layoutParams);
}
// Applies the initial highlight without calling the listener, so it is not invoked during
// construction.
selectTab(fromCentered,false);
}

/**
 * Result of parseExpression; evaluate must be called on this holder because it reads the variable
 * order from secondary.
 */
public TypedHolder(NodeSpec nodeSpec, ArrayList arrayList)
{
this.kind=1;
this.primary=nodeSpec;
this.secondary=arrayList;
}

/**
 * Tokenizes the whole string first, then parses the token list and checks that every token was
 * consumed and that there are at most five distinct variables. Every failure is a
 * LogicParseException that carries a string resource and the offending text.
 */
public static TypedHolder parseExpression(String expression){
try{
// Upper-casing makes operator words case-insensitive and makes 'a' and 'A' the same variable.
final String upperCase=expression.toUpperCase(Locale.ROOT);
List tempTokens=new ArrayList();
int pos=0;
int code;
while(true){
if(pos >= upperCase.length()){
break;
}
char c=upperCase.charAt(pos);
if(Character.isWhitespace(c)){
++pos;
continue;
}
if(c >= 'A' && c <= 'Z'){
code=-1;
// Operator words are recognized only at the start of a letter run, so in "XAND" the "AND" is not
// an operator.
boolean atWordStart=pos == 0||!Character.isLetter(upperCase.charAt(pos - 1));
String[] operatorNames=OPERATOR_NAMES;
if(atWordStart){
for(int op=0;op < 7;++op){
int end=operatorNames[op].length()+pos;
// The word must also end before another letter, so "ANDY" is not AND. Its letters become the four
// variables A, N, D and Y, which the parser later joins with implicit AND.
if(upperCase.startsWith(operatorNames[op],pos)&&(end == upperCase.length()||!Character.isLetter(upperCase.charAt(end)))){
code=op;
break;
}
}
}
if(code >= 0){
tempTokens.add(new Token(c,OPERATOR_CODES[code],operatorNames[code]));
// Skips the whole word and continues, bypassing the single-character advance at the bottom of the
// loop.
pos+=operatorNames[code].length();
continue;
}else{
// Any other letter is a one-letter variable, so "AB" is two variables next to each other.
tempTokens.add(new Token(c,100,String.valueOf(c)));
}
}else{
// Symbol tokens use the same operator codes as the words, plus 101 for the constants 0 and 1, 102
// and 103 for opening and closing brackets, and 104 for a postfix negation mark.
if(c=='0'||c=='1'){
code=101;
}else if(c=='('||c=='[') {
code=102;
}else if(c==')'||c==']') {
code=103;
}else if(c=='!'||c=='~'||c=='\u00ac'){
code=2;
}else if(c=='*' || c=='.'||c=='&'||c=='\u00b7'||c=='\u22c5'){
code=3;
}else if(c=='+' || c=='|'){
code=4;
}else if(c=='^'||c=='\u2295'){
code=5;
}else if(c=='\u2191'){
code=6;
}else if(c=='\u2193'){
code=7;
}else if(c=='\u2299'){
code=8;
}else if(c=='\''||c=='\u2019'){
// 104 is consumed only after an operand in parseUnary, so "A'" negates A.
code=104;
}else if(c=='\u2227'){
code=3;
}else if(c=='\u2228'){
code=4;
}else{
// Any character not listed, including digits other than 0 and 1, is rejected with that character
// as the message argument.
throw new LogicParseException(R.string.tl_logic_err_char,String.valueOf(c));

}tempTokens.add(new Token(c,code,String.valueOf(c)));
}
++pos;
}
// Reached for empty or whitespace-only input.
if(tempTokens.isEmpty()){
throw new LogicParseException(R.string.tl_logic_err_empty,"");
}
// A fresh kind-1 holder starts with index 0, so parsing begins at the first token.
TypedHolder parser=new TypedHolder((byte)1);
parser.tertiary=tempTokens;
NodeSpec nodeSpec=parser.parseDisjunction();
// The parse stops at a token that cannot continue an expression. For "A)B" it stops at ')', so a
// bracket error is reported; any other leftover token is reported as an unexpected character.
if(parser.index < tempTokens.size()){
Token t=(Token)tempTokens.get(parser.index);
throw new LogicParseException((t.type==103?R.string.tl_logic_err_paren:R.string.tl_logic_err_char),t.text);
}
ArrayList variables=new ArrayList();
collectVariables(nodeSpec,variables);
// Alphabetical order fixes each variable's bit position in evaluate, so "B+A" and "A+B" use the
// same truth-table numbering.
Collections.sort(variables);
// With at most five variables, evaluate's inputs range over 0..31.
if(variables.size() > 5){
throw new LogicParseException(R.string.tl_logic_err_vars,String.valueOf(variables.size()));
}
return new TypedHolder(nodeSpec,variables);
}catch(Throwable undeclared){
// Rethrows the original exception unchanged, so callers still receive the LogicParseException
// itself.
throw sneakyThrow(undeclared);
}
}
/**
 * Depth-first walk that appends each variable letter the first time it appears, so a repeated
 * variable is listed once. Type-0 nodes are variables and store their letter in separator.
 */
public static void collectVariables(NodeSpec nodeSpec,ArrayList variables){
int level=nodeSpec.level;
char variable=nodeSpec.separator;
if(level==0 && !variables.contains(variable)){
variables.add(variable);
}
ArrayList children=nodeSpec.children;
int size=children.size();
for(int i=0;i<size;i++){
collectVariables((NodeSpec)children.get(i),variables);
}
}

/**
 * Tries every combination of exactly count implicants, taken in index order from start onward, and
 * returns a copy of the cheapest one that covers all terms. It returns null when no combination of
 * that size covers them. Ties keep the first combination found because only a strictly lower cost
 * replaces the best.
 */
public static List findMinimalCover(ArrayList primeImplicants,ArrayList terms,int count,int start, ArrayList chosen,int variableCount){
List minimalCover=null;
// A full selection is tested rather than extended.
if(chosen.size()==count){
// every term has to be matched by one of the chosen implicants
outer:
for(int t=0;t<terms.size();t++){
int term=(Integer)terms.get(t);
for(int k=0;k<chosen.size();k++){
Implicant implicant=(Implicant)chosen.get(k);
// Masked bits are don't-cares, so a term matches when it equals the value on the remaining bits.
// With mask 0b001 and value 0b100, term 5 (101) matches and term 6 (110) does not.
int mask=~implicant.mask;
if((term&mask)==(implicant.value&mask)){
continue outer;
}
}
return null;
}
return new ArrayList(chosen);
}
int bestCost=Integer.MAX_VALUE;
// Each candidate from start on is added, the deeper call picks the rest, and the returned cover
// already contains the whole set, so its cost is the full cost.
while(start < primeImplicants.size()){
chosen.add((Implicant)primeImplicants.get(start));
start++;
List cover=findMinimalCover(primeImplicants,terms,count,start,chosen,variableCount);
// Removing the candidate restores chosen for the next one; without it the list would keep growing
// across iterations.
chosen.remove(chosen.size() - 1);
if(cover!=null){
int cost=0;
for(Object member:cover){
cost+=((Implicant)member).cost(variableCount);
}
if(cost<bestCost){
minimalCover=cover;
bestCost=cost;
}
}
}
return minimalCover;
}



/**
 * Undoes one ensureLooper call. When the count drops to zero, the thread is quit and both the
 * thread and the handler are cleared, so the next ensureLooper starts a new thread.
 */
public void release()
{
synchronized (this.tertiary)
{
// Fails when release is called more times than ensureLooper.
Checks.checkState(this.index > 0);
int remaining = this.index - 1;
this.index = remaining;
if (remaining != 0) {
return;
}
HandlerThread handlerThread = (HandlerThread) this.primary;
if (handlerThread != null)
{
handlerThread.quit();
this.primary = null;
this.secondary = null;
return;
}

}
}



private long j;

/**
 * Parses the highest-precedence binary level: AND (3) and NAND (6), left-associative, plus
 * implicit AND when the next token can start an operand. For "AB+C" it builds AND(A,B) and stops
 * at '+', which parseDisjunction then handles.
 */
public NodeSpec parseBinaryChain(){
NodeSpec node= parseUnary();
while(peekToken()!=null){
int type=peekToken().type;
if(type==3||type==6){
this.index++;
NodeSpec rightNode= parseUnary();
node=new NodeSpec(type,node,rightNode);

}else{
// Postfix 104 is absent here because parseUnary has already consumed it; any other token ends this
// level.
if(!(type==100||type==101||type==102||type==2)){
return node;
}
// juxtaposed operands are an implicit AND
node=new NodeSpec(3,node, parseUnary());
}
}
return node;
}

/**
 * Parses one operand: a prefix NOT, a variable, a constant or a bracketed expression, followed by
 * any number of postfix negations.
 */
public NodeSpec parseUnary(){
try{
Token token= peekToken();
if(token==null){
int pos=this.index;
// Input ended where an operand was needed; the message names the previous token, so "A+" reports
// "+".
throw new LogicParseException(R.string.tl_logic_err_missing,pos>0?((Token)((ArrayList)this.tertiary).get(pos-1)).text:"");
}
char c=token.symbol;
int type=token.type;
NodeSpec node;
// Prefix NOT recurses and returns directly, so in "!A'" the postfix mark binds to A first and the
// result is NOT(NOT(A)).
if(type==2){
this.index++;
return new NodeSpec(2,parseUnary());
}else if(type==100){
this.index++;
node=new NodeSpec(c,0);
}else if(type==101){
this.index++;
node=new NodeSpec(c,1);
}else if(type==102){
// A bracket restarts at the lowest precedence. Either closer is accepted for either opener, so
// "(A]" parses.
this.index++;
NodeSpec nodeSpec= parseDisjunction();
if(peekToken()!=null&&peekToken().type==103){
this.index++;
node=nodeSpec;
}else{
throw new LogicParseException(R.string.tl_logic_err_paren,"(");
}
}else{
// The token cannot start an operand. After earlier tokens the previous token is named as missing
// its operand ("A+*B" names "+"); at the very start the token itself is reported, so "+A" names
// "+".
int pos=this.index;
token=pos>0?(Token)((ArrayList)this.tertiary).get(pos-1):token;
throw new LogicParseException(pos>0?R.string.tl_logic_err_missing:R.string.tl_logic_err_char,token.text);
}
// postfix negation
while(peekToken()!=null&&peekToken().type==104){
this.index++;
node=new NodeSpec(2,node);
}
return node;
}catch(Throwable undeclared){
throw sneakyThrow(undeclared);
}
}
/**
 * Computes the node's value for one row of the truth table, where inputs holds one bit per
 * variable. Both children of a binary node are always evaluated before the operator is applied.
 */
public boolean evaluate(NodeSpec nodeSpec,int inputs){
ArrayList variables=(ArrayList)this.secondary;
int nodeType=nodeSpec.level;
char symbol=nodeSpec.separator;
ArrayList children=nodeSpec.children;
if(nodeType==0){
// The i-th sorted variable reads bit (n-1-i), so the first variable is the most significant. With
// [A,B,C] and inputs 5 (101), A and C are true and B is false.
return ((inputs>>variables.size()-1-variables.indexOf(Character.valueOf(symbol)))&1)==1;
}
if(nodeType==1){
return symbol=='1';
}
if(nodeType==2){
return !evaluate((NodeSpec)children.get(0),inputs);
}
// Binary operator codes: 3 AND, 4 OR, 5 XOR, 6 NAND, 7 NOR.
boolean left=evaluate((NodeSpec)children.get(0),inputs);
boolean right=evaluate((NodeSpec)children.get(1),inputs);
switch(nodeSpec.level){
case 3:
return left&&right;
case 4:
return left||right;
case 5:
return left!=right;
case 6:
return !left||!right;
case 7:
return !left&&!right;
// Code 8 (XNOR) lands here, as does any other code not listed above.
default:
return left==right;
}
}

/**
 * Lowest precedence: OR (4) and NOR (7), left-associative, so "A NOR B NOR C" becomes
 * NOR(NOR(A,B),C).
 */
public NodeSpec parseDisjunction(){
NodeSpec node= parseTerm();
while(peekToken()!=null&&(peekToken().type==4||peekToken().type==7)){
int type=((Token)((ArrayList)this.tertiary).get(this.index++)).type;
node=new NodeSpec(type,node, parseTerm());
}
return node;
}

/**
 * Returns the looper of a shared background thread and counts each caller; every call must be
 * matched by release. All state changes happen under the tertiary monitor, which must already be
 * non-null.
 */
public Looper ensureLooper(){
synchronized (this.tertiary) {
int counter = this.index;
HandlerThread handlerThread = (HandlerThread) this.primary;
if (counter == 0) {
    if (handlerThread == null) {
        DebugLog.log("Starting the looper thread.");
        // getLooper on a started HandlerThread waits until the thread has prepared its looper, so
        // the handler below always gets a usable looper.
        this.primary = new HandlerThread("LooperProvider");
        ((HandlerThread) this.primary).start();
        MainHandler mainHandler = new MainHandler(((HandlerThread) this.primary).getLooper(), (byte) 7);
        this.secondary = mainHandler;
        DebugLog.log("Looper thread started.");
    } else {
        DebugLog.log("Resuming the looper thread");
        this.tertiary.notifyAll();
    }
} else {
    // A positive count with no thread means the count and the thread are out of step; the call
    // fails with this message.
    Objects.requireNonNull(handlerThread, "Invalid state: handlerThread should already been initialized.");
}
// Counted only after the thread is known to exist, so release can quit it once every user has let
// go.
this.index++;
return ((HandlerThread) this.primary).getLooper();
}
}

/**
 * Converts the stored items, applies orientation-specific or carried-over positions, grows the
 * grid in landscape until widgets and icons fit, and places unpositioned widgets. It then lays out
 * the icons, deletes those that fit nowhere, saves positions after a 1.5 s delay, fills unused
 * slots with empty placeholders and hands all items to the callback.
 */
@Override
public void setItems(ArrayList list) {
    GridMetrics grid = (GridMetrics) this.secondary;
    Activity activity = (Activity) this.primary;
    // Configuration orientation 1 is portrait; every coordinate pair below reads its P or L field
    // from this flag.
    boolean portrait = activity.getResources().getConfiguration().orientation == 1;
    ArrayList items = new ArrayList<>(list.size());
    ArrayList icons = new ArrayList<>(list.size());
    for (int i = 0; i < list.size(); i++) {
        ViewItem item = (ViewItem) list.get(i);
        HomeItem desktopItem = HomeItem.fromViewItem(item);
        // Type-7 items get a resolved label when the resolver returns one; otherwise the stored
        // label stays.
        if (desktopItem.itemType == 7 && ShortcutResolver.isResolvable(desktopItem.pkg)) {
            String label = ShortcutResolver.resolveLabel(activity, desktopItem.pkg);
            if (label != null) {
                desktopItem.label = label;
            }
        }
        // Widgets take pixel coordinates plus block cells, where cellX stores the block row and
        // cellY the block column. Everything else becomes an icon with screen coordinates.
        if (Interpolator3.isWidget(desktopItem.itemType)) {
            desktopItem.gridX = portrait ? item.xP : item.xL;
            desktopItem.gridY = portrait ? item.yP : item.yL;
            desktopItem.cellX = portrait ? item.blockRowP : item.blockRowL;
            desktopItem.cellY = portrait ? item.blockColP : item.blockColL;
        } else {
            desktopItem.screenX = portrait ? item.xP : item.xL;
            desktopItem.screenY = portrait ? item.yP : item.yL;
            icons.add(desktopItem);
        }
        items.add(desktopItem);
    }
    float density = activity.getResources().getDisplayMetrics().density;

    // Screen size saved for the other orientation, used to carry positions over
    int[] otherSize = null;
    // Carry-over happens only when this icon set has no saved layout in the current orientation
    // but has one in the other. The saved value must be "width,height" with both parts positive.
    if (grid.columns > 0 && grid.rows > 0 && OrientationStore.isEnabled(activity)) {
        long signature = OrientationStore.signature(icons);
        SharedPreferences preferences = activity.getSharedPreferences("home_orientation", 0);
        if (signature >= 0L && !preferences.contains(OrientationStore.key(portrait, signature))) {
            String saved = preferences.getString(OrientationStore.key(!portrait, signature), null);
            int comma = saved == null ? -1 : saved.indexOf(',');
            if (comma > 0) {
                try {
                    otherSize = new int[]{Integer.parseInt(saved.substring(0, comma)),
                            Integer.parseInt(saved.substring(comma + 1))};
                    if (otherSize[0] <= 0 || otherSize[1] <= 0) {
                        otherSize = null;
                    }
                } catch (NumberFormatException e) {
                    otherSize = null;
                }
            }
        }
    }
    // Icons take the other orientation's coordinates as they are. Free widgets (cellY below 0)
    // with coordinates there get them rescaled from the other screen size to this grid's size.
    if (otherSize != null) {
        for (int i = 0; i < list.size() && i < items.size(); i++) {
            HomeItem desktopItem = (HomeItem) items.get(i);
            ViewItem item = (ViewItem) list.get(i);
            int otherX = portrait ? item.xL : item.xP;
            int otherY = portrait ? item.yL : item.yP;
            if (!Interpolator3.isWidget(desktopItem.itemType)) {
                desktopItem.screenX = otherX;
                desktopItem.screenY = otherY;
            } else if (otherX >= 0 && otherY >= 0 && desktopItem.cellY < 0) {
                desktopItem.gridX = OrientationStore.scale(otherX, Math.round(desktopItem.widgetWidthDp * density), otherSize[0], grid.width);
                desktopItem.gridY = OrientationStore.scale(otherY, Math.round(desktopItem.widgetHeightDp * density), otherSize[1], grid.height);
            }
        }
    }
    DesktopUtils.dropOrphanWidgets(activity, items);

    // In landscape, checks whether at least two block widgets fit without overlap and, if not,
    // grows the grid by one slot and retries, up to 8 times.
    if (!portrait) {
        ArrayList blockWidgets = DesktopUtils.sortedMovableItems(items);
        if (blockWidgets.size() >= 2) {
            // Grow the grid by one slot and retry while the block widgets do not fit
            for (int attempt = 0; attempt < 8; attempt++) {
                int rows = grid.rows;
                int columns = grid.columns;
                if (rows <= 0 || columns <= 0) {
                    break;
                }
                boolean[][] occupied = new boolean[rows][columns];
                ArrayList deferred = new ArrayList<>();
                boolean placedAll = true;
                for (int i = 0; i < blockWidgets.size(); i++) {
                    HomeItem widget = (HomeItem) blockWidgets.get(i);
                    if (!widget.hasCellPosition()) {
                        deferred.add(widget);
                        continue;
                    }
                    int spanX = DesktopUtils.clampSpanX(widget, grid);
                    int spanY = DesktopUtils.clampSpanY(widget, grid);
                    // Keeps the stored cell in range for the widget's span; if that region is
                    // taken, the nearest free region is used.
                    int row = MathUtil.clampPosition(rows, spanY, widget.cellX, 0);
                    int column = MathUtil.clampPosition(columns, spanX, widget.cellY, 0);
                    if (!DesktopUtils.isRegionFree(occupied, row, column, spanX, spanY)) {
                        int[] nearest = DesktopUtils.findFreeCell(occupied, row, column, spanX, spanY);
                        if (nearest == null) {
                            placedAll = false;
                            break;
                        }
                        row = nearest[0];
                        column = nearest[1];
                    }
                    DesktopUtils.markRegion(occupied, row, column, spanX, spanY);
                }
                // Widgets without a stored cell are placed only after all positioned ones, in the
                // first free region.
                if (placedAll) {
                    for (int i = 0; i < deferred.size(); i++) {
                        int spanX = DesktopUtils.clampSpanX((HomeItem) deferred.get(i), grid);
                        int spanY = DesktopUtils.clampSpanY((HomeItem) deferred.get(i), grid);
                        int[] free = DesktopUtils.findFirstFreeSlot(occupied, spanX, spanY);
                        if (free == null) {
                            placedAll = false;
                            break;
                        }
                        DesktopUtils.markRegion(occupied, free[0], free[1], spanX, spanY);
                    }
                }
                // Stops once everything fits or once the grid refuses the larger slot count.
                if (placedAll || !grid.trySetSlotCount(grid.cellCount() + 1)) {
                    break;
                }
            }
        }
    }
    DesktopUtils.placeItemsInGrid(items, grid, density, () -> DesktopUtils.buildOccupancyGrid(items, grid));
    DesktopUtils.relocateOverflowItems(items, DesktopUtils.collectOccupiedRects(icons, grid), grid.width, grid.height, density);
    // For this role, index holds the page number used when saving.
    int page = this.index;

    // Two widgets that sit side by side in the top row by default
    ViewItem leftWidget = null;
    ViewItem rightWidget = null;
    for (int i = 0; i < list.size(); i++) {
        ViewItem item = (ViewItem) list.get(i);
        if (item.cellSpanX > 0 && item.cellSpanY > 0 && !item.isSystemWidget) {
            int widgetId = item.widgetId;
            if (widgetId == 10004) {
                leftWidget = item;
            } else if (widgetId == 100023) {
                rightWidget = item;
            }
        }
    }
    boolean defaultPair = false;
    if (leftWidget != null && rightWidget != null) {
        int[] leftCell = DesktopUtils.getBlockCell(leftWidget, portrait);
        int[] rightCell = DesktopUtils.getBlockCell(rightWidget, portrait);
        if (leftCell == null && rightCell == null) {
            int[] leftOther = DesktopUtils.getBlockCell(leftWidget, !portrait);
            int[] rightOther = DesktopUtils.getBlockCell(rightWidget, !portrait);
            // The pair counts as default when neither widget has a cell in either orientation, or
            // when in the other orientation the left one sits at (0,0) and the right one at row 0,
            // column equal to the left one's span. With a left span of 2, that column is 2.
            defaultPair = leftOther == null && rightOther == null
                    || leftOther != null && rightOther != null && leftOther[0] == 0 && leftOther[1] == 0
                    && rightOther[0] == 0 && rightOther[1] == leftWidget.cellSpanX;
        }
    }

    ArrayList placedWidgets = new ArrayList<>();
    // Block widgets come first, followed by free widgets that are not resized.
    if (grid.width > 0 && grid.height > 0) {
        ArrayList widgets = DesktopUtils.sortedMovableItems(items);
        for (int i = 0; i < items.size(); i++) {
            HomeItem desktopItem = (HomeItem) items.get(i);
            if (Interpolator3.isWidget(desktopItem.itemType) && !desktopItem.isResizedWidget()) {
                widgets.add(desktopItem);
            }
        }
        boolean[][] widgetCells = null;
        for (int i = 0; i < widgets.size(); i++) {
            HomeItem widget = (HomeItem) widgets.get(i);
            if (widget.isResizedWidget()) {
                if (!widget.hasCellPosition()) {
                    boolean[][] reserved;
                    // Default-pair widgets skip the reserved icon grid and may take cells that
                    // icons would otherwise use.
                    if (defaultPair && !widget.isSystemWidget
                            && (widget.widgetId == 10004 || widget.widgetId == 100023)) {
                        reserved = null;
                    } else {
                        if (widgetCells == null) {
                            widgetCells = DesktopUtils.buildOccupancyGrid(items, grid);
                        }
                        reserved = widgetCells;
                    }
                    int spanX = DesktopUtils.clampSpanX(widget, grid);
                    int spanY = DesktopUtils.clampSpanY(widget, grid);
                    // Rebuilt from the items for each widget, after the previous widget's position
                    // has been written.
                    boolean[][] occupied = DesktopUtils.buildOccupancyMapScaled(items, grid, density);
                    int[] cell;
                    if (reserved != null) {
                        cell = DesktopUtils.findFirstFreeSlot(DesktopUtils.mergeOccupancy(occupied, reserved), spanX, spanY);
                    } else {
                        cell = null;
                    }
                    // If no slot avoids the reserved cells, any free slot is used, and (0,0) is
                    // used when none exists.
                    if (cell == null) {
                        cell = DesktopUtils.findFirstFreeSlot(occupied, spanX, spanY);
                    }
                    widget.cellX = cell != null ? cell[0] : 0;
                    widget.cellY = cell != null ? cell[1] : 0;
                    DesktopUtils.updateItemBounds(widget, grid, density);
                    DesktopUtils.postItemUpdate(widget, page, portrait);
                    placedWidgets.add(widget);
                }
            } else if (!widget.hasGridPosition()) {
                int width = Math.round(widget.widgetWidthDp * density);
                int height = Math.round(widget.widgetHeightDp * density);
                if (widget.widgetId != 10006 || widget.isSystemWidget) {
                    boolean[][] occupied = DesktopUtils.buildOccupancyMapScaled(items, grid, density);
                    int cellWidth = grid.cellWidth;
                    int gap = grid.gap;
                    int rowHeight = grid.cellHeight + gap;
                    int spanX = Math.min(grid.columns, Math.max(1, (int) Math.ceil((float) width / (cellWidth + gap))));
                    int spanY = Math.min(grid.rows, Math.max(1, (int) Math.ceil((float) height / rowHeight)));
                    Rect rect = new Rect();
                    boolean found = false;
                    // Row-major first fit: the widget moves to the top-left corner of the first
                    // free region of its span.
                    for (int row = 0; row + spanY <= grid.rows && !found; row++) {
                        for (int column = 0; column + spanX <= grid.columns && !found; column++) {
                            boolean free = true;
                            for (int r = row; r < row + spanY && free; r++) {
                                for (int c = column; c < column + spanX; c++) {
                                    if (occupied[r][c]) {
                                        free = false;
                                        break;
                                    }
                                }
                            }
                            if (free) {
                                grid.getCellRect(row, column, spanX, spanY, rect);
                                widget.gridX = rect.left;
                                widget.gridY = rect.top;
                                found = true;
                            }
                        }
                    }
                    if (!found) {
                        widget.gridX = 0;
                        widget.gridY = 0;
                    }
                } else {
                    // Widget id 10006, when not a system widget, is centered horizontally and
                    // placed 20dp from the top instead of being fitted to the grid.
                    widget.gridX = Math.max(0, (grid.width - width) / 2);
                    widget.gridY = Math.round(20.0F * density);
                }
                // The computed position is saved in the background for this orientation and page.
                BackgroundExecutor.execute(new WidgetPositionSaver(portrait, widget.parentFolder, widget.isSystemWidget,
                        widget.widgetId, page, widget.widgetWidthDp, widget.widgetHeightDp, widget.gridX, widget.gridY, (byte) 0));
            }
        }
    }

    if (!portrait) {
        // Counts the cells the non-folder icons need, with each span taken as at least 1.
        int neededCells = 0;
        for (int i = 0; i < icons.size(); i++) {
            HomeItem icon = (HomeItem) icons.get(i);
            if (!icon.isInFolder()) {
                neededCells += Math.max(1, icon.spanSize.rowSpan) * Math.max(1, icon.spanSize.columnSpan);
            }
        }
        // Grow the grid until all icons find a free slot next to the widgets
        for (int attempt = 0; attempt < 8; attempt++) {
            DesktopUtils.placeItemsInGrid(items, grid, density, () -> DesktopUtils.buildOccupancyGrid(items, grid));
            boolean[][] occupied = DesktopUtils.buildOccupancyMapScaled(items, grid, density);
            int usedCells = 0;
            for (int r = 0; r < occupied.length; r++) {
                for (int c = 0; c < occupied[r].length; c++) {
                    if (occupied[r][c]) {
                        usedCells++;
                    }
                }
            }
            int totalCells = usedCells + neededCells;
            // When occupied plus needed cells fit, icons are tried in comparator order against
            // slots free in both maps; one icon without a slot fails the whole attempt.
            if (totalCells <= grid.cellCount()) {
                boolean[][] taken = new boolean[grid.rows][grid.columns];
                ArrayList sorted = new ArrayList<>(icons);
                Collections.sort(sorted, new SortComparator((byte) 26));
                boolean placedAll = true;
                for (int i = 0; i < sorted.size(); i++) {
                    HomeItem icon = (HomeItem) sorted.get(i);
                    if (icon.isInFolder()) {
                        continue;
                    }
                    CellPosition slot = null;
                    for (int s = 0; s < grid.cellCount() && slot == null; s++) {
                        CellPosition current = grid.cellAt(s);
                        CellPosition span = icon.spanSize;
                        CellPosition candidate = DesktopUtils.clampCellToGrid(current.withSize(span.columnSpan, span.rowSpan), grid);
                        if (candidate != null && DesktopUtils.canPlaceCell(candidate, taken, occupied)) {
                            slot = candidate;
                        }
                    }
                    if (slot == null) {
                        placedAll = false;
                        break;
                    }
                    for (int r = slot.row; r < slot.row + slot.rowSpan; r++) {
                        for (int c = slot.column; c < slot.column + slot.columnSpan; c++) {
                            taken[r][c] = true;
                        }
                    }
                }
                if (placedAll) {
                    break;
                }
            }
            // Grows to at least the total demand. With 10 used, 14 needed and 20 slots, the new
            // count is max(24,21)=24. The loop ends when the grid refuses.
            if (!grid.trySetSlotCount(Math.max(totalCells, grid.cellCount() + 1))) {
                break;
            }
        }
    }
    // Final placement and occupancy for the grid size reached above; the steps below all use this
    // map.
    DesktopUtils.placeItemsInGrid(items, grid, density, () -> DesktopUtils.buildOccupancyGrid(items, grid));
    boolean[][] occupied = DesktopUtils.buildOccupancyMapScaled(items, grid, density);

    // Carry-over icons are re-packed as a block. Folder icons lose their position, and the rest
    // are sorted and placed first-fit starting at a row that matches the first icon's relative
    // height on the other screen.
    if (otherSize != null) {
        ArrayList placedIcons = new ArrayList<>();
        for (int i = 0; i < icons.size(); i++) {
            HomeItem icon = (HomeItem) icons.get(i);
            if (icon.isInFolder()) {
                icon.gridX = -1;
                icon.gridY = -1;
            } else if (icon.gridX >= 0 && icon.gridY >= 0) {
                placedIcons.add(icon);
            }
        }
        if (!placedIcons.isEmpty()) {
            Collections.sort(placedIcons, new PositionComparator((byte) 12));
            // With gridY 600 on a 1200-pixel screen and 6 rows, the start row is round(0.5*6)=3,
            // clamped to 0..rows-1.
            int startRow = Math.max(0, Math.min(grid.rows - 1,
                    Math.round((float) ((HomeItem) placedIcons.get(0)).gridY / otherSize[1] * grid.rows)));
            boolean placed = false;
            for (int attempt = 0; attempt < (startRow + 1) * 2 && !placed; attempt++) {
                // firstRow counts down from startRow to 0 twice. With startRow 3 it takes the
                // values 3,2,1,0,3,2,1,0, and only the first pass treats busy rows as full.
                int firstRow = startRow - attempt % (startRow + 1);
                boolean skipBusyRows = attempt <= startRow;
                int rows = grid.rows;
                int columns = grid.columns;
                boolean[][] taken = new boolean[rows][columns];
                for (int r = 0; r < rows; r++) {
                    System.arraycopy(occupied[r], 0, taken[r], 0, columns);
                }
                if (skipBusyRows) {
                    // rows that are more than half full count as full
                    for (int r = 0; r < taken.length; r++) {
                        int count = 0;
                        for (int c = 0; c < taken[r].length; c++) {
                            if (taken[r][c]) {
                                count++;
                            }
                        }
                        // A row counts as busy when more than half its cells are used; in a
                        // 4-column row, 3 used cells make it busy.
                        if (count * 2 > taken[r].length) {
                            Arrays.fill(taken[r], true);
                        }
                    }
                }
                ArrayList slots = new ArrayList<>(placedIcons.size());
                for (int i = 0; i < placedIcons.size(); i++) {
                    HomeItem icon = (HomeItem) placedIcons.get(i);
                    int spanX = Math.min(columns, Math.max(1, icon.spanSize.columnSpan));
                    int spanY = Math.min(rows, Math.max(1, icon.spanSize.rowSpan));
                    CellPosition slot = null;
                    for (int r = firstRow; r + spanY <= rows && slot == null; r++) {
                        for (int c = 0; c + spanX <= columns && slot == null; c++) {
                            boolean free = true;
                            for (int rr = r; rr < r + spanY && free; rr++) {
                                for (int cc = c; cc < c + spanX && free; cc++) {
                                    free = !taken[rr][cc];
                                }
                            }
                            if (free) {
                                slot = new CellPosition(r, c, spanX, spanY);
                            }
                        }
                    }
                    // One icon without room cancels this attempt, so slots are applied to all
                    // icons together or not at all.
                    if (slot == null) {
                        slots = null;
                        break;
                    }
                    for (int r = slot.row; r < slot.row + spanY; r++) {
                        for (int c = slot.column; c < slot.column + spanX; c++) {
                            taken[r][c] = true;
                        }
                    }
                    slots.add(slot);
                }
                if (slots != null) {
                    Rect rect = new Rect();
                    for (int i = 0; i < placedIcons.size(); i++) {
                        grid.getRect((CellPosition) slots.get(i), rect);
                        ((HomeItem) placedIcons.get(i)).gridX = rect.left;
                        ((HomeItem) placedIcons.get(i)).gridY = rect.top;
                    }
                    placed = true;
                }
            }
            // If every attempt fails, these icons are left without a position.
            if (!placed) {
                for (int i = 0; i < placedIcons.size(); i++) {
                    ((HomeItem) placedIcons.get(i)).gridX = -1;
                    ((HomeItem) placedIcons.get(i)).gridY = -1;
                }
            }
        }
    }

    int size = icons.size();
    // Spans are saved before computeLayout so they can be restored for a second pass.
    int[][] savedSpans = new int[size][];
    for (int i = 0; i < size; i++) {
        savedSpans[i] = new int[]{((HomeItem) icons.get(i)).spanSize.columnSpan, ((HomeItem) icons.get(i)).spanSize.rowSpan};
    }
    LayoutResult result = DesktopUtils.computeLayout(icons, grid, occupied);
    boolean needsRepack = false;
    for (int i = 0; i < icons.size() && !needsRepack; i++) {
        HomeItem icon = (HomeItem) icons.get(i);
        // In landscape, a non-folder icon that ends up with an invalid span triggers a second
        // layout, with the saved spans restored, positions cleared and icons in comparator order.
        needsRepack = !icon.isInFolder() && !icon.spanSize.isValid();
    }
    if (!portrait && needsRepack) {
        for (int i = 0; i < size; i++) {
            HomeItem icon = (HomeItem) icons.get(i);
            icon.spanSize = CellPosition.EMPTY.withSize(savedSpans[i][0], savedSpans[i][1]);
            icon.gridX = -1;
            icon.gridY = -1;
        }
        ArrayList sorted = new ArrayList<>(icons);
        Collections.sort(sorted, new SortComparator((byte) 26));
        result = DesktopUtils.computeLayout(sorted, grid, occupied);
    }
    ArrayList moved = (ArrayList) result.placed;
    ArrayList overflow = (ArrayList) result.unplaced;
    // Moved icons are saved separately only when positions were not carried over.
    if (otherSize == null && !moved.isEmpty()) {
        int movedPage = this.index;
        new Handler(Looper.getMainLooper()).postDelayed(new MovedItemsSaver(activity, grid, grid.rows, grid.columns,
                grid.width, grid.height, DesktopUtils.pendingMoves, moved, movedPage), 1500L);
    }
    // Icons that fit nowhere are dropped from both lists and deleted by id in the background.
    if (!overflow.isEmpty()) {
        items.removeAll(overflow);
        icons.removeAll(overflow);
        long[] ids = new long[overflow.size()];
        for (int i = 0; i < overflow.size(); i++) {
            ids[i] = ((HomeItem) overflow.get(i)).itemId;
        }
        BackgroundExecutor.execute(new DeleteItemsTask(ids, (byte) 25));
    }
    int savePage = this.index;
    // The carried-over flag tells the delayed saver whether these positions came from the other
    // orientation.
    boolean carriedOver = otherSize != null;
    SaveState saveState = new SaveState();
    new Handler(Looper.getMainLooper()).postDelayed(new IconPositionSaver(activity, grid, grid.rows, grid.columns,
            grid.width, grid.height, saveState, portrait, carriedOver, DesktopUtils.pendingMoves, icons, savePage), 1500L);

    int emptyPage = this.index;
    DesktopLayoutRunnable callback = (DesktopLayoutRunnable) this.tertiary;
    ListRunnable finish = new ListRunnable(callback, items, placedWidgets, (byte) 27);
    int slotCount = grid.cellCount();
    // With no free slots, the callback runs at once on this thread; otherwise it runs after the
    // placeholders are stored in the background.
    if (icons.size() >= slotCount) {
        finish.run();
    } else {
        // Fill the slots no icon uses with empty placeholders
        HashSet usedSlots = new HashSet<>(icons.size());
        // Slot indexes already used by an icon's valid span; every other slot index gets a
        // placeholder.
        for (int i = 0; i < icons.size(); i++) {
            if (((HomeItem) icons.get(i)).spanSize.isValid()) {
                usedSlots.add(grid.indexOf(((HomeItem) icons.get(i)).spanSize));
            }
        }
        ArrayList emptyItems = new ArrayList<>(slotCount - icons.size());
        ArrayList records = new ArrayList<>(emptyItems.size());
        Rect rect = new Rect();
        for (int i = 0; i < slotCount; i++) {
            CellPosition slot = grid.cellAt(i);
            if (!usedSlots.contains(i)) {
                // Type 2 placeholders sit on the desktop page at their slot's top-left corner.
                HomeItem empty = new HomeItem();
                empty.itemType = 2;
                empty.spanSize = slot;
                empty.pageNo = emptyPage;
                empty.parentFolder = "Desktop";
                items.add(empty);
                icons.add(empty);
                emptyItems.add(empty);
                grid.getRect(slot, rect);
                int left = rect.left;
                empty.gridX = left;
                int top = rect.top;
                empty.gridY = top;
                ItemEntity record = new ItemEntity();
                record.type = "AppEmpty";
                record.parentFolder = "Desktop";
                record.pageNo = emptyPage;
                // The record gets the same coordinates in both orientations.
                record.xP = left;
                record.yP = top;
                record.xL = left;
                record.yL = top;
                records.add(record);
            }
        }
        // The number of real icons, counted before the placeholders were appended.
        int existing = icons.size() - emptyItems.size();
        BackgroundExecutor.execute(new FillEmptySlotsTask(emptyPage, existing, records, slotCount, activity, emptyItems, finish));
    }
}

/**
 * Middle precedence: XOR (5) and XNOR (8) bind tighter than OR and NOR but looser than AND, so
 * "A+B^C" becomes OR(A, XOR(B,C)).
 */
public final NodeSpec parseTerm(){
NodeSpec nodeParseBinaryChain= parseBinaryChain();
while(peekToken()!=null&&(peekToken().type==5||peekToken().type==8)){
int type=((Token)((ArrayList)this.tertiary).get(this.index++)).type;
nodeParseBinaryChain=new NodeSpec(type,nodeParseBinaryChain, parseBinaryChain());
}
return nodeParseBinaryChain;
}

/**
 * Returns the current token without consuming it, or null past the end, which every parse loop
 * treats as the end of input.
 */
public final Token peekToken(){
return this.index<((ArrayList)this.tertiary).size()?(Token)((ArrayList)this.tertiary).get(this.index):null;
}

/**
 * Stores the tab and restyles every label. A tab outside 0..childCount-1 leaves every label
 * unselected, and the listener is called only when notifyListener is true.
 */
public final void selectTab(int tab,boolean notifyListener){
this.index=tab;
LinearLayout linearLayout=(LinearLayout)this.secondary;
Context context=linearLayout.getContext();
for(int position=0;position<linearLayout.getChildCount();position++){
TextView textView=(TextView)linearLayout.getChildAt(position);
boolean selected= position == tab;
int color;
if(selected){
// -1 is opaque white as an ARGB int; unselected labels use the theme's primary text color.
color=-1;
}else{
color=context.getColor(R.color.tg_text_primary);
}
textView.setTextColor(color);
textView.setBackground(ThemeUtils.chipBackground(context,selected,ViewFactory2.dp(18.0F,context)));
}
if(notifyListener){
((RowAdder)this.tertiary).onTabSelected(tab);
}
}

/**
 * Declares only unchecked exceptions to the compiler while throwing the original object, so
 * checked exceptions pass through methods without a throws clause.
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
throw (T) thrown;
}
}
