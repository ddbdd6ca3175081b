/*
 * Defines the number codes for view callbacks, for the sub-events of each editing tool and for one
 * general event list. Only MTIK_View_Callback and MTIK_MASK_SMEAR_EVENT carry explicit values:
 * each constant is built by adding one to the value of the constant above it, starting from 0. As
 * a result their values equal their ordinals. Only MTIK_View_Callback can turn a number back into
 * a constant. The other enums number by declaration order alone, so inserting or reordering a
 * constant renumbers everything after it, and most lists end with a count constant equal to the
 * number of entries above it.
 */
package com.renvozo.mtimagekit.param;

/**
 * The outer class has no fields or methods of its own and serves only as a namespace for the
 * nested enums.
 */
public class MTIKEventType {
    //调整视图回调事件
    public enum MTIK_View_Callback {
        /**
         * Each argument is the previous constant's getValue() + 1, which works because constants
         * are created top to bottom, so the named constant already exists; naming one declared
         * further down would be an illegal forward reference. The chain gives Filter = 0, Click =
         * 1, Start_Long_Press = 2 and so on, so every value matches the ordinal, and inserting a
         * constant mid-list shifts every later value by one.
         */
        MTIK_View_Callback_Filter(0),
        MTIK_View_Callback_Click(MTIK_View_Callback_Filter.getValue() + 1),                       //点击特效事件回调
        MTIK_View_Callback_Start_Long_Press(MTIK_View_Callback_Click.getValue() + 1),             //开始长按事件回调
        MTIK_View_Callback_End_Long_Press(MTIK_View_Callback_Start_Long_Press.getValue() + 1),    //结束长按事件回调
        MTIK_View_Callback_Refresh_View_Status(MTIK_View_Callback_End_Long_Press.getValue() + 1),     //刷新定位状态回调
        MTIK_View_Callback_Refresh_View(MTIK_View_Callback_Refresh_View_Status.getValue() + 1),    //刷新画面回调
        MTIK_View_Callback_Sticker_Smear(MTIK_View_Callback_Refresh_View.getValue() + 1),   //刷子贴纸绘制开始/结束回调
        MTIK_View_Callback_Sticker_Cut(MTIK_View_Callback_Sticker_Smear.getValue() + 1),  //保存涂抹贴纸到贴纸列表回调
        MTIK_View_Callback_Text_Edit(MTIK_View_Callback_Sticker_Cut.getValue() + 1),   //文本输入回调
        MTIK_View_Callback_Text_Edit_Enter_Animation_Start(MTIK_View_Callback_Text_Edit.getValue() + 1),   //文本进入动画开始回调
        MTIK_View_Callback_Text_Edit_Enter_Animation_End(MTIK_View_Callback_Text_Edit_Enter_Animation_Start.getValue() + 1),   //文本进入动画结束回调
        MTIK_View_Callback_Text_Edit_Exit_Animation_Start(MTIK_View_Callback_Text_Edit_Enter_Animation_End.getValue() + 1),   //文本退出动画开始回调
        MTIK_View_Callback_Text_Edit_Exit_Animation_End(MTIK_View_Callback_Text_Edit_Exit_Animation_Start.getValue() + 1),   //退出动画结束回调
        MTIK_View_Callback_Text_Smear(MTIK_View_Callback_Text_Edit_Exit_Animation_End.getValue() + 1),
        MTIK_View_Callback_Vibration(MTIK_View_Callback_Text_Smear.getValue() + 1),   //震动回调
        MTIK_View_Callback_External_Operator(MTIK_View_Callback_Vibration.getValue() + 1),    //选中特效后所需操作回调
        MTIK_View_Callback_Smear(MTIK_View_Callback_External_Operator.getValue() + 1),        //选中特效后所需操作回调
        MTIK_View_Callback_Cutout(MTIK_View_Callback_Smear.getValue() + 1),            //选中特效后所需操作回调
        MTIK_View_Callback_View_Enable(MTIK_View_Callback_Cutout.getValue() + 1),       //视图是否可用回调
        MTIK_View_Callback_View_Hide_Touch(MTIK_View_Callback_View_Enable.getValue() + 1),            //视图是否隐藏回调
        MTIK_View_Callback_Filter_Render_Progress(MTIK_View_Callback_View_Hide_Touch.getValue() + 1),     //滤镜渲染进度
        MTIK_View_Callback_Click_On_Face(MTIK_View_Callback_Filter_Render_Progress.getValue() + 1),          //人脸模式点击位置回调
        MTIK_View_Callback_Puzzle(MTIK_View_Callback_Click_On_Face.getValue() + 1),          //拼图
        MTIK_View_Callback_Video_Progress(MTIK_View_Callback_Puzzle.getValue() + 1),    //存视频当前帧
        MTIK_View_Callback_Video_Save_Result(MTIK_View_Callback_Video_Progress.getValue() + 1),    //存视频最后结束
        MTIK_View_Callback_Will_Select(MTIK_View_Callback_Video_Save_Result.getValue() + 1),    //即将选中
        MTIK_View_Callback_Puzzle_Text(MTIK_View_Callback_Will_Select.getValue() + 1),    //拼图文字编辑
        MTIK_View_Callback_Register_Font(MTIK_View_Callback_Puzzle_Text.getValue() + 1),    //注册字体
        MTIK_View_Callback_AI_Engine_Process(MTIK_View_Callback_Register_Font.getValue() + 1),    //AI引擎处理进度
        MTIK_View_Callback_Puzzle_Splice_Swap(MTIK_View_Callback_AI_Engine_Process.getValue() + 1), // 拼接换位
        MTIK_View_Callback_Puzzle_Splice_Swap_Will_Start(MTIK_View_Callback_Puzzle_Splice_Swap.getValue() + 1),
        MTIK_View_Callback_Puzzle_Click_layer_Control(MTIK_View_Callback_Puzzle_Splice_Swap_Will_Start.getValue() + 1),
        MTIK_View_Callback_Magic_Pen_Smear(MTIK_View_Callback_Puzzle_Click_layer_Control.getValue() + 1),
        MTIK_View_Callback_Recover_View(MTIK_View_Callback_Magic_Pen_Smear.getValue() + 1),
        MTIK_View_Callback_Share_Texture_Change(MTIK_View_Callback_Recover_View.getValue() + 1),
        MTIK_View_Callback_Clone_Stamp_Render_Position(MTIK_View_Callback_Share_Texture_Change.getValue() + 1),
        MTIK_View_Callback_Eliminate_Pen_Begin(MTIK_View_Callback_Clone_Stamp_Render_Position.getValue() + 1),
        MTIK_View_Callback_Eliminate_Pen_Finish(MTIK_View_Callback_Eliminate_Pen_Begin.getValue() + 1),
        MTIK_View_Callback_Eliminate_Pen_Finish_Fail(MTIK_View_Callback_Eliminate_Pen_Finish.getValue() + 1),
        MTIK_View_Callback_Eliminate_Smear(MTIK_View_Callback_Eliminate_Pen_Finish_Fail.getValue() + 1),
        MTIK_View_Callback_Eliminate_Ai_Mask_Count_Change(MTIK_View_Callback_Eliminate_Smear.getValue() + 1),
        MTIK_View_Callback_Eliminate_Ai_Mask_Count_Reach_Limit(MTIK_View_Callback_Eliminate_Ai_Mask_Count_Change.getValue() + 1),
        MTIK_View_Callback_Mark_Filter(MTIK_View_Callback_Eliminate_Ai_Mask_Count_Reach_Limit.getValue() + 1),
        MTIK_View_Callback_Enhance_Filter(MTIK_View_Callback_Mark_Filter.getValue() + 1),
        MTIK_View_Callback_Request_Filter_Path(MTIK_View_Callback_Enhance_Filter.getValue() + 1),
        MTIK_View_Callback_Request_Url(MTIK_View_Callback_Request_Filter_Path.getValue() + 1),
        MTIK_View_Callback_Request_Process(MTIK_View_Callback_Request_Url.getValue() + 1),
        MTIK_View_Callback_Sticker_Color_Change(MTIK_View_Callback_Request_Process.getValue() + 1),
        MTIK_View_Callback_Mask_Smear(MTIK_View_Callback_Sticker_Color_Change.getValue() + 1),
        MTIK_View_Callback_Mask_SmearButtonDelete(MTIK_View_Callback_Mask_Smear.getValue() + 1),
        MTIK_View_Callback_Mask_Smear_Sticker(MTIK_View_Callback_Mask_SmearButtonDelete.getValue() + 1),
        MTIK_View_Callback_Mask_SmearText_Sticker(MTIK_View_Callback_Mask_Smear_Sticker.getValue() + 1),
        MTIK_View_Callback_Ai_Fill_Select_Over(MTIK_View_Callback_Mask_SmearText_Sticker.getValue() + 1),
        MTIK_View_Callback_Ai_Fill_Expand_Over(MTIK_View_Callback_Ai_Fill_Select_Over.getValue() + 1),
        MTIK_View_Callback_Ai_Eliminate_Finish(MTIK_View_Callback_Ai_Fill_Expand_Over.getValue() + 1),
        MTIK_View_Callback_RecoverEraser_Finish(MTIK_View_Callback_Ai_Eliminate_Finish.getValue() + 1),
        MTIK_View_Callback_UndoRedo_Cache_Event(MTIK_View_Callback_RecoverEraser_Finish.getValue() + 1),
        MTIK_View_Callback_Control_Event(MTIK_View_Callback_UndoRedo_Cache_Event.getValue() + 1),
        MTIK_View_Callback_Control_Refresh_Event(MTIK_View_Callback_Control_Event.getValue() + 1),
        MTIK_View_Callback_Forbid_Select_Event(MTIK_View_Callback_Control_Refresh_Event.getValue() + 1),
        MTIK_View_Callback_CanvasEdit_Event(MTIK_View_Callback_Forbid_Select_Event.getValue() + 1),
        MTIK_View_Callback_SVGMark_Event(MTIK_View_Callback_CanvasEdit_Event.getValue() + 1),
        MTIK_View_Callback_ColorStraw_Event(MTIK_View_Callback_SVGMark_Event.getValue() + 1),
        MTIK_View_Callback_Produce_Masks_Event(MTIK_View_Callback_ColorStraw_Event.getValue() + 1),
        MTIK_View_Callback_ScanEdit_ControlPoint_Change(MTIK_View_Callback_Produce_Masks_Event.getValue() + 1),
        MTIK_View_Callback_Puzzle_Swap_User(MTIK_View_Callback_ScanEdit_ControlPoint_Change.getValue() + 1),
        MTIK_View_Callback_SVGMark_Text_Edit(MTIK_View_Callback_Puzzle_Swap_User.getValue() + 1),
        MTIK_View_Callback_EffectPushStack_Event(MTIK_View_Callback_SVGMark_Text_Edit.getValue() + 1),
        MTIK_View_Callback_EffectStart_Event(MTIK_View_Callback_EffectPushStack_Event.getValue() + 1),
        MTIK_View_Callback_EffectEnd_Event(MTIK_View_Callback_EffectStart_Event.getValue() + 1),
        MTIK_View_Callback_TouchType_Event(MTIK_View_Callback_EffectEnd_Event.getValue() + 1),
        MTIK_View_Callback_UndoRedo_Event(MTIK_View_Callback_TouchType_Event.getValue() + 1),
        MTIK_View_Callback_Render_Time(MTIK_View_Callback_UndoRedo_Event.getValue() + 1),
        MTIK_View_Callback_Watermark_Click(MTIK_View_Callback_Render_Time.getValue() + 1),
        MTIK_View_Callback_View_Animator_Event(MTIK_View_Callback_Watermark_Click.getValue() + 1),
        MTIK_View_Callback_ABSmear(MTIK_View_Callback_View_Animator_Event.getValue() + 1),
        MTIK_View_Callback_Snapshot_Done(MTIK_View_Callback_ABSmear.getValue() + 1),
        MTIK_View_Callback_Request_Process_Render(MTIK_View_Callback_Snapshot_Done.getValue() + 1),
        MTIK_View_Callback_Puzzle_CrossScreen_Slide_Board(MTIK_View_Callback_Request_Process_Render.getValue() + 1),
        MTIK_View_Callback_Puzzle_CrossScreen_CanvasBoard_Grid_Action(MTIK_View_Callback_Puzzle_CrossScreen_Slide_Board.getValue() + 1),
        /**
         * This entry has value 80 in the chain; the constants below it run from 81
         * (Smart_Selection_Click_Pre_Event) through 88 (Eliminate_Ai_Build_Mask_End).
         */
        MTIK_View_Callback_Smart_Selection_Click_Event(MTIK_View_Callback_Puzzle_CrossScreen_CanvasBoard_Grid_Action.getValue() + 1),
        // 智能选区点击事件
        MTIK_View_Callback_Smart_Selection_Click_Pre_Event(MTIK_View_Callback_Smart_Selection_Click_Event.getValue() + 1),
        // 智能选区点击事件之前
        MTIK_View_Callback_Smart_Selection_Click_After_Event(MTIK_View_Callback_Smart_Selection_Click_Pre_Event.getValue() + 1),
        // 智能选区点击事件之后
        MTIK_View_Callback_Click_With_ClickInfo(MTIK_View_Callback_Smart_Selection_Click_After_Event.getValue() + 1),
        // 带有点击信息的点击事件
        MTIK_View_Callback_Selection_Control_Visible_Change(MTIK_View_Callback_Click_With_ClickInfo.getValue() + 1),
        // 隐藏显示选区修改按钮事件
        MTIK_View_Callback_Puzzle_Click_layer_Delete(MTIK_View_Callback_Selection_Control_Visible_Change.getValue() + 1),
        MTIK_View_Callback_Puzzle_Click_layer_Copy(MTIK_View_Callback_Puzzle_Click_layer_Delete.getValue() + 1),
        MTIK_View_Callback_Eliminate_Ai_Build_Mask_Begin(MTIK_View_Callback_Puzzle_Click_layer_Copy.getValue() + 1),
        MTIK_View_Callback_Eliminate_Ai_Build_Mask_End(MTIK_View_Callback_Eliminate_Ai_Build_Mask_Begin.getValue() + 1),
        /**
         * This is a count marker rather than a callback: its value of 89 equals the number of
         * constants above it. New callbacks must go directly above this line to keep that true,
         * and fromValue(89) returns this constant rather than null.
         */
        MTIK_View_Callback_Num(MTIK_View_Callback_Eliminate_Ai_Build_Mask_End.getValue() + 1);    //回调数量

        /**
         * Set once by the constructor from the chained argument; values are unique because each is
         * one more than the last.
         */
        private final int mValue;

        MTIK_View_Callback(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Scans values(), which builds a new array on every call, and compares the long argument
         * with each int value widened to long. Since values are unique, the first match is the
         * only one, e.g. fromValue(1) returns Click, while -1, 90 or anything beyond the int range
         * finds nothing and returns null, which callers have to handle.
         */
        public static MTIK_View_Callback fromValue(long value) {
            for (MTIK_View_Callback anEnum : MTIK_View_Callback.values()) {
                if (anEnum.mValue == value) {
                    return anEnum;
                }
            }
            return null;
        }
    }

    /**
     * Uses the same +1 chaining as MTIK_View_Callback: Refresh_View = 0, Touch_Down = 1,
     * Touch_Move = 2, Touch_Up = 3, up to TYPE_NUM = 11, the count of the eleven events above it.
     * It has no lookup from a number back to a constant.
     */
    public enum MTIK_MASK_SMEAR_EVENT {
        MTIK_MASK_SMEAR_EVENT_Refresh_View(0),
        MTIK_MASK_SMEAR_EVENT_Touch_Down(MTIK_MASK_SMEAR_EVENT_Refresh_View.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Touch_Move(MTIK_MASK_SMEAR_EVENT_Touch_Down.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Touch_Up(MTIK_MASK_SMEAR_EVENT_Touch_Move.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Points_Down(MTIK_MASK_SMEAR_EVENT_Touch_Up.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Points_Up(MTIK_MASK_SMEAR_EVENT_Points_Down.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Cancel(MTIK_MASK_SMEAR_EVENT_Points_Up.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Smear_Start(MTIK_MASK_SMEAR_EVENT_Cancel.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Smear_Stop(MTIK_MASK_SMEAR_EVENT_Smear_Start.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Smear_Finish(MTIK_MASK_SMEAR_EVENT_Smear_Stop.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_Smear_PROTECT(MTIK_MASK_SMEAR_EVENT_Smear_Finish.getValue() + 1),
        MTIK_MASK_SMEAR_EVENT_TYPE_NUM(MTIK_MASK_SMEAR_EVENT_Smear_PROTECT.getValue() + 1);

        /**
         * This field is not final, but within this enum it is assigned only in the constructor.
         */
        private int m_value;

        private MTIK_MASK_SMEAR_EVENT(int value) {
            this.m_value = value;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * No values are given, so ordinals do the numbering: Clone_Stamp_Render_Position = 0,
     * Pen_Begin = 1, Refresh_View = 4 and TYPE_NUM = 16. Refresh_View is 0 in
     * MTIK_MASK_SMEAR_EVENT but 4 here, so a number from one of these enums cannot be read as the
     * other.
     */
    public enum MTIK_ELIMINATE_EVENT {
        MTIK_Eliminate_Event_Clone_Stamp_Render_Position, // 修复仿制效果绘制
        MTIK_Eliminate_Event_Pen_Begin, // 消除笔开始
        MTIK_Eliminate_Event_Pen_Finish, // 消除笔制作消除效果完成
        MTIK_Eliminate_Event_Pen_Finish_Fail, // 刷子结束失败
        MTIK_Eliminate_Event_Refresh_View,
        MTIK_Eliminate_Event_Touch_Down,
        MTIK_Eliminate_Event_Touch_Move,
        MTIK_Eliminate_Event_Touch_Up,
        MTIK_Eliminate_Event_Points_Down,
        MTIK_Eliminate_Event_Points_Up,
        MTIK_Eliminate_Event_Cancel,
        MTIK_Eliminate_Event_Ai_Finish, // AI 消除选区完成
        MTIK_Eliminate_Event_Ai_Mask_Count_Change, // AI 消除选区数量变化
        MTIK_Eliminate_Event_Ai_Mask_Count_Reach_Limit, // AI 消除选区数量到达上限
        MTIK_Eliminate_Event_Ai_Build_Mask_Begin, // 开始制作消除效果
        MTIK_Eliminate_Event_Ai_Build_Mask_End, // 完成制作消除效果
        MTIK_Eliminate_Event_TYPE_NUM
    }

    /**
     * Two entries with ordinals 0 and 1, and no count constant.
     */
    public enum MTIK_TOUCHTYEP_EVENT {
        MTIKTouchSmear,
        MTIKTouchScale
    }

    /**
     * A single event at ordinal 0, so TYPE_NUM is 1.
     */
    public enum MTIK_SCANEDIT_EVENT {
        MTIK_SCANEDIT_EVENT_Control_Point_change,
        MTIK_SCANEDIT_EVENT_TYPE_NUM
    }

    /**
     * Here TOUCH_UP (2) comes before TOUCH_MOVE (3), the reverse of MTIK_MASK_SMEAR_EVENT where
     * Touch_Move is 2 and Touch_Up is 3; TYPE_NUM is 6.
     */
    public enum MTIK_ABSMEAR_EVENT {
        MTIK_ABSMEAR_EVENT_REFRESH_VIEW,
        MTIK_ABSMEAR_EVENT_TOUCH_DOWN,
        MTIK_ABSMEAR_EVENT_TOUCH_UP,
        MTIK_ABSMEAR_EVENT_TOUCH_MOVE,
        MTIK_ABSMEAR_EVENT_TOUCH_POINT_DOWN,
        MTIK_ABSMEAR_EVENT_TOUCH_POINT_UP,
        MTIK_ABSMEAR_EVENT_TYPE_NUM
    }

    /**
     * Refresh_View sits last here at ordinal 6 rather than first as in the smear enums, and
     * TYPE_NUM is 7.
     */
    public enum MTIK_STICKER_CUTOUT_EVENT {
        MTIK_STICKER_CUTOUT_Event_Touch_Down,
        MTIK_STICKER_CUTOUT_Event_Touch_Move,
        MTIK_STICKER_CUTOUT_Event_Touch_Up,
        MTIK_STICKER_CUTOUT_Event_Points_Down,
        MTIK_STICKER_CUTOUT_Event_Points_Up,
        MTIK_STICKER_CUTOUT_Event_Cancel,
        MTIK_STICKER_CUTOUT_Event_Refresh_View,
        MTIK_STICKER_CUTOUT_Event_TYPE_NUM
    }

    /**
     * Same first seven steps as MTIK_MASK_SMEAR_EVENT (Refresh_View 0 through Cancel 6), but
     * without the Smear_* entries, so TYPE_NUM is 7 here against 11 there.
     */
    public enum MTIK_MAGIC_PEN_EVENT {
        MTIK_MAGIC_PEN_Event_Refresh_View,
        MTIK_MAGIC_PEN_Event_Touch_Down,
        MTIK_MAGIC_PEN_Event_Touch_Move,
        MTIK_MAGIC_PEN_Event_Touch_Up,
        MTIK_MAGIC_PEN_Event_Points_Down,
        MTIK_MAGIC_PEN_Event_Points_Up,
        MTIK_MAGIC_PEN_Event_Cancel,
        MTIK_MAGIC_PEN_Event_TYPE_NUM
    }

    /**
     * Ten events from Choose = 0 to Touch_Down = 9, so TYPE_NUM is 10.
     */
    public enum MTIK_ENHANCE_EVENT {
        MTIK_ENHANCE_EVENT_Choose,
        MTIK_ENHANCE_EVENT_Add,
        MTIK_ENHANCE_EVENT_Move,
        MTIK_ENHANCE_EVENT_MoveEnd,
        MTIK_ENHANCE_EVENT_MoveFail,
        MTIK_ENHANCE_EVENT_ClickOut,
        MTIK_ENHANCE_EVENT_LongPressStart,
        MTIK_ENHANCE_EVENT_LongPressEnd,
        MTIK_ENHANCE_EVENT_Choose_Mask,
        MTIK_ENHANCE_EVENT_Touch_Down,
        MTIK_ENHANCE_EVENT_TYPE_NUM
    }

    /**
     * Three events, so TYPE_NUM is 3; the names are spelled "Finsh" and must be used as written.
     */
    public enum MTIK_MARK_EVENT {
        MTIK_Mark_Event_Draw_Finsh,
        MTIK_Mark_Event_Move_Finsh,
        MTIK_Mark_Event_Operate_Finsh,
        MTIK_Mark_Event_TYPE_NUM
    }


    /**
     * Up (1) comes before Move (2), and Pre_Up is last at ordinal 8; there is no count constant,
     * and the trailing semicolon after the last constant changes nothing.
     */
    public enum MTIK_TouchType {
        MTIK_STICKER_TouchType_Down,
        MTIK_STICKER_TouchType_Up,
        MTIK_STICKER_TouchType_Move,
        MTIK_STICKER_TouchType_Cancel,
        MTIK_STICKER_TouchType_OutSide,
        MTIK_STICKER_TouchType_Point_Down,
        MTIK_STICKER_TouchType_Point_Up,
        MTIK_STICKER_TouchType_Point_Move,
        MTIK_STICKER_TouchType_Pre_Up;
    }

    /**
     * Eight sticker events at ordinals 0 to 7, so TYPE_NUM is 8.
     */
    public enum MTIK_STICKER_EVENT {
        MTIK_STICKER_EVENT_START_SMEAR,       //开始绘制
        MTIK_STICKER_EVENT_STOP_SMEAR,      //结束绘制
        MTIK_STICKER_EVENT_UNDO_SMEAR,      //撤销
        MTIK_STICKER_EVENT_REDO_SMEAR,      //重做
        MTIK_STICKER_EVENT_TOUCH_SMEARING,      //触摸smear事件
        MTIK_STICKER_EVENT_TOUCH_END_SMEAR,     //触摸结束
        MTIK_STICKER_EVENT_END_PUSH_SMEAR,      //推入一个涂抹
        MTIK_STICKER_EVENT_PRE_TOUCH_END_SMEAR,  //通知Sticker编辑工具做处理
        MTIK_STICKER_EVENT_TYPE_NUM             //事件数量
    }

    /**
     * Ends with NONE at ordinal 7 instead of a count constant; TOUCH_BEGIN_SMEAR (4) has no
     * counterpart in MTIK_STICKER_EVENT, so the two lists do not line up by position.
     */
    public enum MTIK_TEXT_SMEAR_EVENT {
        START_SMEAR,
        STOP_SMEAR,
        UNDO_SMEAR,
        REDO_SMEAR,
        TOUCH_BEGIN_SMEAR,
        TOUCH_SMEARING,
        TOUCH_END_SMEAR,
        NONE
    }

    /**
     * TYPE_NUM is 5; the comma after it is legal Java and adds no constant.
     */
    public enum  MTIK_LIQUIFY_EVENT {
        MTIK_LIQUIFY_EVENT__REFRESH_VIEW,
        MTIK_LIQUIFY_EVENT__UNDO_SMEAR,
        MTIK_LIQUIFY_EVENT__REDO_SMEAR,
        MTIK_LIQUIFY_EVENT__TOUCH_DOWN,
        MTIK_LIQUIFY_EVENT__TOUCH_UP,
        MTIK_LIQUIFY_EVENT__TYPE_NUM,
    }

    //事件类型
    public enum MTIK_EVENT_TYPE {
        /**
         * UNKNOWN takes ordinal 0, so it comes first in values(); the list ends with NUM at 12,
         * the count of the twelve types above it.
         */
        MTIK_EVENT_TYPE__UNKNOWN,
        MTIK_EVENT_TYPE__VIEW_SELECT_FILTER,
        MTIK_EVENT_TYPE__VIEW_EXTEND_FILTER,
        MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE,//选中已存在文本，用户改变文本的参数 例如样式
        MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE,
        MTIK_EVENT_TYPE__WATERMARK_PARAM_CHANGE, //相框、边框等
        MTIK_EVENT_TYPE__Frame_PARAM_CHANGE,
        MTIK_EVENT_TYPE__STICKER_CUT_WORKING,     //贴纸制作抠图事件开始
        MTIK_EVENT_TYPE__STICKER_COLOR_CHANGE,  //贴纸换色
        MTIK_EVENT_TYPE__SVG_PARAM_CHANGE,  //SVG标记层 参数修改
        MTIK_EVENT_TYPE__PUZZLE_TEMPLATE_SWAP_END,
        MTIK_EVENT_TYPE__PUZZLE_TEMPLATE_LAYOUT_ADJUST_END,
        MTIK_EVENT_TYPE__NUM
    }
}
