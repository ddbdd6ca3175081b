/*
 * Body of a DisposableEffect that ties an ExoPlayer to a lifecycle owner and returns the matching
 * teardown. Which constructor is called sets the mode for invoke. The first, taking player, owner
 * and texture state, adds the local observer and a VideoSizeListener and returns PlayerDisposable.
 * The second, taking owner, player and state, passes the state to an observer from another package
 * and returns that package's disposable. Both branches call play directly if the owner is already
 * resumed.
 */
package uploadprogress

import android.view.TextureView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.renvozo.picchi.foundation.service.livephoto.LifecycleObserverDisposable
import com.renvozo.picchi.foundation.service.livephoto.PlayerLifecycleObserver as PlayerStateLifecycleObserver

/**
 * DisposableEffect 逻辑：把播放器绑定到生命周期，返回对应的释放动作
 */
internal class PlayerEffectLambda : Function1<DisposableEffectScope, DisposableEffectResult> {

    /**
     * 0 picks the texture-view branch and 1 the other; only the constructors set it.
     */
    private var mode = 0

    private val player: ExoPlayer
    private val owner: LifecycleOwner
    /**
     * Kept as State<*> so both constructors can share it; invoke casts it back to the type its
     * mode needs.
     */
    private val state: State<*>


    constructor(
        player: ExoPlayer,
        owner: LifecycleOwner,
        state: MutableState<TextureView?>,
    ) {
        mode = 0
        this.player = player
        this.owner = owner
        this.state = state
    }
        constructor(
            owner: LifecycleOwner,
            player: ExoPlayer,
            state: State<*>,
        ) {
            mode = 1
            this.owner = owner
            this.player = player
            this.state = state
        }

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if(mode == 0){
            // This unchecked cast holds because mode 0 is only set by the constructor that takes
            // MutableState<TextureView?>.
            val videoSizeListener = VideoSizeListener(state as MutableState<TextureView?>)
            val playerObserver = PlayerLifecycleObserver(player)
            player.addListener(videoSizeListener)
            //监听生命周期，控制播放器
            owner.lifecycle.addObserver(playerObserver)
            //已处于RESUMED状态时立即开始播放
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                player.play()
            }

            // The texture state goes along so dispose can unbind whatever view the factory later
            // stores in it.
            return PlayerDisposable(owner, playerObserver, player, videoSizeListener, state)
        }else{
            // Here the state must hold a () -> Unit; the generic cast is not checked at runtime.
            val playerLifecycleObserver = PlayerStateLifecycleObserver(player, state as State<() -> Unit>)
            //监听生命周期，控制播放器
            owner.lifecycle.addObserver(playerLifecycleObserver)
            //已处于RESUMED状态时立即开始播放
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                player.play()
            }
            return LifecycleObserverDisposable(owner, playerLifecycleObserver)
        }

    }
}
